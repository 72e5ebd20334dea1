// Stand-in for the outside tvbus engine library (com.tvbus.engine): a core that is ready once made.
package com.tvbus.engine;

public class TVCore {
	private static TVCore instance;

	public static synchronized TVCore get() {
		if (instance == null) {
			instance = new TVCore();
		}
		return instance;
	}

	public boolean isonInited() {
		return instance == this;
	}
}
