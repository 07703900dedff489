package org.solvelin.location.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * String helpers of the location library.
 */
public class StringUtils {

	/**
	 * Splits a string at each occurrence of a literal separator. Empty fields are kept, except
	 * at the end: "a,,b," gives {"a", "", "b"}.
	 */
	public static String[] splitString(String str, String separator) {
		Vector parts = new Vector();
		int from = 0, at;
		while ((at = str.indexOf(separator, from)) != -1) {
			parts.addElement(str.substring(from, at));
			from = at + separator.length();
		}
		parts.addElement(str.substring(from));
		while (parts.size() > 0 && ((String) parts.lastElement()).length() == 0)
			parts.removeElementAt(parts.size() - 1);
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/**
	 * Parses an ISO 8601 UTC time such as "2010-04-30T11:48:20.10Z" (fraction optional) into
	 * milliseconds.
	 */
	public static long parseTime(String iso) throws ParseException {
		long t = utc("yyyy-MM-dd'T'HH:mm:ss").parse(iso.substring(0, 19)).getTime();
		int end = iso.indexOf('Z', 19);
		if (iso.length() > 20 && iso.charAt(19) == '.')
			t += Math.round(Double.parseDouble("0" + iso.substring(19, end < 0 ? iso.length() : end)) * 1000);
		return t;
	}

	/**
	 * Writes milliseconds as an ISO 8601 UTC time, with the milliseconds only when not zero.
	 */
	public static String formatTime(long time) {
		return utc(time % 1000 == 0 ? "yyyy-MM-dd'T'HH:mm:ss'Z'" : "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
				.format(new Date(time));
	}

	private static SimpleDateFormat utc(String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f;
	}
}
