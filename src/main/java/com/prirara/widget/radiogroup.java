/*
 * Plain subclass of the platform RadioGroup. Its two constructors pass the context and attributes
 * straight to the superclass.
 */
package com.prirara.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class radiogroup extends RadioGroup {
	public radiogroup(Context context) {
		super(context);
	}

	public radiogroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
