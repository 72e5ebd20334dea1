/*
 * Plain subclass of the platform Button. Each of its three constructors passes its arguments
 * straight to the matching superclass constructor and adds nothing.
 */
package com.prirara.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class button extends Button {
	public button(Context context) {
		super(context);
	}

	public button(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public button(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
