/*
 * Forwards each loading call to Initialization on the main instance it holds.
 */
package com.bratanor.parser;

class MainLoadingListener implements LoadingCallback {
	final main outer;

	MainLoadingListener(main parent) {
		outer = parent;
	}

	@Override
	public void loading() {
		outer.Initialization();
	}
}
