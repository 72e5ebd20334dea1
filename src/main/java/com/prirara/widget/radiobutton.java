/*
 * Plain subclass of the platform RadioButton. Its three constructors hand the context, XML
 * attributes and default style to the superclass unchanged.
 */
package com.prirara.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class radiobutton extends RadioButton {
	public radiobutton(Context context) {
		super(context);
	}

	public radiobutton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public radiobutton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
