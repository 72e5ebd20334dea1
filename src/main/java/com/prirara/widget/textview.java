/*
 * Plain subclass of the platform TextView. Its three constructors pass the context, attributes and
 * default style straight to the superclass unchanged.
 */
package com.prirara.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class textview extends TextView {
	public textview(Context context) {
		super(context);
	}

	public textview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public textview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
