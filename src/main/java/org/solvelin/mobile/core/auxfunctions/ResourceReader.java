package org.solvelin.mobile.core.auxfunctions;

import java.io.File;

/**
 * Helpers to read the file system.
 */
public class ResourceReader {

	/**
	 * True if the file exists and is a directory; false for null.
	 */
	public static boolean isDirectory(File file) {
		return file != null && file.isDirectory();
	}
}
