package org.solvelin.compat;

import org.solvelin.compat.lang.StringUtils;

/**
 * Hands out the helpers that stand in for what the platform may lack.
 */
public class CompatLocator {

	private static StringUtils stringUtils = new StringUtils();

	public static StringUtils getStringUtils() {
		return stringUtils;
	}
}
