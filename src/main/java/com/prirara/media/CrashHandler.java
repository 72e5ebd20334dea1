/*
 * Installs itself through init as the default uncaught-exception handler and keeps the previous
 * handler in defaultHandler. On a crash, handleException starts an ErrorToastThread with the log
 * file and gathers the package version and the static Build fields into deviceInfo. It then writes
 * the report and passes a CrashExitCallback, built from the crashing thread and exception, the
 * result of that write. The report holds key=value lines followed by the stack traces of the
 * exception and of each of its causes.
 */
package com.prirara.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Process-wide handler for uncaught exceptions. It writes device info and the stack trace to
 * cjzb/error.log on external storage, then reports the result through a ResultCallback.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Eager singleton, created at class load; the private constructor leaves getInstance as the
	 * only way to reach it.
	 */
	private static CrashHandler instance = new CrashHandler();
	/**
	 * Handler that was installed before init replaced it.
	 */
	Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Set by init. If it is still null at crash time, the catch in collectDeviceInfo skips the
	 * package info and only the Build fields are recorded.
	 */
	Context context = null;
	/**
	 * Shared across crashes; a later collection overwrites entries that have the same key.
	 */
	private Map deviceInfo = new HashMap();

	private CrashHandler() {
	}

	/**
	 * A null exception writes nothing and reports false straight away.
	 */
	private void handleException(ResultCallback callback, Throwable ex) {
		if (ex != null) {

			File logDir = new File(Environment.getExternalStorageDirectory()
					+ "/cjzb");
			if (!logDir.isDirectory()) {
				logDir.mkdirs();
			}

			File logFile = new File(logDir, "error.log");
			// Started before the report is written, so it runs alongside the write.
			new ErrorToastThread(this, logFile).start();

			collectDeviceInfo(context);
			saveCrashReport(callback, ex, logFile);
			return;
		}
		callback.onResult(false);
	}

	private void saveCrashReport(ResultCallback callback,
			Throwable ex, File paramFile) {
		StringBuffer localStringBuffer = new StringBuffer();

		Iterator localIterator = deviceInfo.entrySet().iterator();
		while (localIterator.hasNext()) {
			Map.Entry localEntry = (Map.Entry) localIterator.next();
			String key = (String) localEntry.getKey();
			String value = (String) localEntry.getValue();
			localStringBuffer.append(key + "=" + value + "\n");
		}

		StringWriter localStringWriter = new StringWriter();
		PrintWriter localPrintWriter = new PrintWriter(localStringWriter);
		ex.printStackTrace(localPrintWriter);
		// Each cause in the chain gets its own printStackTrace after the top-level trace.
		for (Throwable localThrowable = ex
				.getCause(); localThrowable != null; localThrowable = localThrowable
				.getCause()) {
			localThrowable.printStackTrace(localPrintWriter);
		}
		localPrintWriter.close();

		localStringBuffer.append(localStringWriter.toString());

		callback.onResult(writeFile(paramFile, localStringBuffer.toString()));
	}

	/**
	 * Deleting any old file first makes each crash replace the log. The method returns false if
	 * opening, writing or closing throws, and true otherwise.
	 */
	private boolean writeFile(File paramFile, String paramString) {
		FileOutputStream localFileOutputStream = null;
		if (paramFile.exists()) {
			paramFile.delete();
		}
		try {
			localFileOutputStream = new FileOutputStream(paramFile);
			localFileOutputStream.write(paramString.getBytes());

			if (paramFile.isFile()) {
				paramFile.setReadable(true);
				paramFile.setWritable(true);
				paramFile.setExecutable(true);
			}
		} catch (Throwable localThrowable1) {

			if(localFileOutputStream != null){
				try {
					localFileOutputStream.close();
				} catch (Throwable localThrowable2){
				}
			}
			return false;
		}
		if(localFileOutputStream != null){
			try {
				localFileOutputStream.close();
			} catch (Throwable localThrowable2){
				return false;
			}
		}
		return true;
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Package info is optional; a missing context or an unknown package is swallowed. Each Build
	 * field is read with f.get(null), and any field whose read or toString throws, such as a null
	 * value, is skipped.
	 */
	public void collectDeviceInfo(Context paramContext) {
		try {
			PackageManager localPackageManager = paramContext
					.getPackageManager();
			PackageInfo localPackageInfo = localPackageManager
					.getPackageInfo(paramContext.getPackageName(), 1);
			if (localPackageInfo != null) {
				String versionName = localPackageInfo.versionName == null ? "null"
						: localPackageInfo.versionName;

				String versionCode = localPackageInfo.versionCode + "";

				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}

		} catch (Throwable localThrowable1) {
		}

		Field[] arrayOfField = Build.class.getDeclaredFields();

		for (Field f : arrayOfField)
			try {
				f.setAccessible(true);
				deviceInfo.put(f.getName(), f.get(null).toString());
			} catch (Throwable localThrowable2) {

			}
	}

	/**
	 * The context must be stored before the handler is installed, because a crash right after
	 * installation reads it.
	 */
	public void init(Context paramContext) {
		context = paramContext;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		handleException(new CrashExitCallback(this, thread, ex), ex);

	}
}
