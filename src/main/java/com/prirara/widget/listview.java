/*
 * Plain subclass of the platform ListView. Its three constructors pass the context, attributes and
 * default style straight to the superclass.
 */
package com.prirara.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class listview extends ListView {
	public listview(Context context) {
		super(context);
	}

	public listview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public listview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
