/*
 * Plain subclass of the platform ImageView. Its three constructors pass the context, attributes
 * and default style straight to the superclass.
 */
package com.prirara.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class imageview extends ImageView {
	public imageview(Context context) {
		super(context);
	}

	public imageview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public imageview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
