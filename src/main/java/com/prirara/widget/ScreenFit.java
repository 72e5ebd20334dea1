/*
 * Converts design pixels to screen pixels per axis by scaling with the screen's size over the
 * design size, then rounding.
 */
package com.prirara.widget;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales sizes of the 1920x1080 design to the screen.
 */
public class ScreenFit {
	public static int getFitWidth(Context context, int width) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// On a 1280-pixel-wide screen, 300 becomes round(384000 / 1920f) = 200.
		return Math.round(width * dm.widthPixels / 1920f);
	}

	public static int getFitHeight(Context context, int height) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.round(height * dm.heightPixels / 1080f);
	}
}
