/*
 * Plain subclass of the platform FrameLayout. Its three constructors hand the context, XML
 * attributes and default style to the superclass unchanged.
 */
package com.prirara.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class framelayout extends FrameLayout {
	public framelayout(Context context) {
		super(context);
	}

	public framelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public framelayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
