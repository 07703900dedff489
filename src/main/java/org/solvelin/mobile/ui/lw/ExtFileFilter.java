package org.solvelin.mobile.ui.lw;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Lets directories through, and the files of one extension: "gpx" passes *.gpx (in any case),
 * "*" passes every file and "" none.
 */
public class ExtFileFilter implements FilenameFilter {

	private String pattern;

	public ExtFileFilter(String pattern) {
		this.pattern = pattern.toLowerCase();
	}

	public boolean accept(File dir, String name) {
		if (new File(dir, name).isDirectory())
			return true;
		if (pattern.length() == 0)
			return false;
		return pattern.equals("*") || name.toLowerCase().endsWith("." + pattern);
	}
}
