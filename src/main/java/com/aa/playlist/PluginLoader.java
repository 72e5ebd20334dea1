package com.aa.playlist;

import java.io.File;

/**
 * Finds the plug-in's native libraries: the app's nativeLibraryDir first, then the folders of
 * the java.library.path property.
 */
public class PluginLoader {
	public static final String SO_FORCE_TV = "libforcetv.so";
	private static PluginLoader instance = null;

	public static PluginLoader get() {
		if (instance == null) {
			instance = new PluginLoader();
		}
		return instance;
	}

	/**
	 * The absolute path of the named library, or null when no folder holds it.
	 */
	public String libraryPath(String name) {
		String dirs = LiveHelper.ctx.getApplicationInfo().nativeLibraryDir + File.pathSeparator + System.getProperty("java.library.path", "");
		for (String dir : dirs.split(File.pathSeparator)) {
			File f = new File(dir, name);
			if (f.isFile()) {
				return f.getAbsolutePath();
			}
		}
		return null;
	}
}
