/*
 * Callback interface with a single no-argument method, onTrue.
 */
package com.prirara.media;

interface BooleanCallback {
	void onTrue();
}
