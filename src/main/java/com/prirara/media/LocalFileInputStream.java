package com.prirara.media;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a file but hides a length-prefixed header at its start.
 */
class LocalFileInputStream extends InputStream {
	private InputStream	fileStream	= null;
	private int			readCount	= 0;

	final LiveSourceHelper	owner;

	/**
	 * Falls back to the owner's native library file when libFile is null or not a regular file;
	 * open errors are swallowed, and the first read then throws.
	 */
	public LocalFileInputStream(LiveSourceHelper helper, File libFile) {
		this.owner = helper;
		try {
			if (libFile == null || !libFile.isFile()) {
				libFile = helper.getNativeLibFile();
			}
			fileStream = new FileInputStream(libFile);
		} catch (Throwable t) {
		}
	}

	@Override
	public void close() throws IOException {
		try {
			if (fileStream != null) {
				fileStream.close();
			}
		} catch (Throwable t) {
		}
		super.close();
	}

	/**
	 * Reads inStream to the end and closes it; returns null if anything fails.
	 */
	public final byte[] input2byte(InputStream inStream) {
		byte[] in2b = null;
		try {
			byte[] buff = new byte[100];
			int rc = 0;
			ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
			while ((rc = inStream.read(buff, 0, 100)) != -1) {
				swapStream.write(buff, 0, rc);
			}
			swapStream.close();
			inStream.close();
			in2b = swapStream.toByteArray();
		} catch (Throwable e) {
		}
		return in2b;
	}

	/**
	 * Only single-byte read is overridden; InputStream's array reads call it, so they skip the
	 * header too.
	 */
	@Override
	public int read() throws IOException {
		// On the first read, skip a header whose length is given by its first byte
		if (this.readCount == 0) {
			if (fileStream == null)
				throw new IOException("library file not opened");
			int headerLength = fileStream.read();
			// A header length of -1 at end of file skips nothing.
			for (int i = 0; i < headerLength; i++) {
				fileStream.read();
			}
		}
		this.readCount++;
		return fileStream.read();
	}

}
