/*
 * Logs a caught throwable as a warning under the ExceptionReporter tag.
 */
package com.prirara.widget;

import android.util.Log;

public class ExceptionReporter {
	public static void postCatchedException(Throwable th) {
		Log.w("ExceptionReporter", "caught", th);
	}
}
