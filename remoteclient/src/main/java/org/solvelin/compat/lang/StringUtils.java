package org.solvelin.compat.lang;

/**
 * String helpers that the older platforms lacked.
 */
public class StringUtils {

	/**
	 * Replaces every match of the regular expression.
	 */
	public String replaceAll(String input, String regex, String replacement) {
		return input.replaceAll(regex, replacement);
	}
}
