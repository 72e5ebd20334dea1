/*
 * Plain subclass of the platform LinearLayout. Its three constructors hand the context, XML
 * attributes and default style to the superclass unchanged.
 */
package com.prirara.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class linearlayout extends LinearLayout {
	public linearlayout(Context context) {
		super(context);
	}

	public linearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public linearlayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
