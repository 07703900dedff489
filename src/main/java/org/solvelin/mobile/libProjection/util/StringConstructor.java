/*
 * Joins an array of strings into one, so {"a","b"} gives "ab".
 */
package org.solvelin.mobile.libProjection.util;

public class StringConstructor {

	public static String Construct(String[] strings) {
		// A null or empty array returns null instead of "", and a null element throws
		// NullPointerException at toString.
		if (strings != null && strings.length > 0) {
			StringBuffer myString = new StringBuffer();
			for (int i = 0; i < strings.length; i++) {
				myString.append(strings[i].toString());
			}
			return myString.toString();
		}
		return null;
	}
}
