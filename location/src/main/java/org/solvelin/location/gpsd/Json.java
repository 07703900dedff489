/*
 * Parses by recursive descent over s, with i the next unread position: value reads whatever starts
 * at i and leaves i just past it, calling itself for members and elements, and skip moves i over
 * whitespace. Reading past the end throws StringIndexOutOfBoundsException, which is how truncated
 * input fails.
 */
package org.solvelin.location.gpsd;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A small JSON reader for gpsd's reports: objects become Hashtables (null members left out),
 * arrays Vectors, numbers Doubles. Bad input throws a RuntimeException.
 */
class Json {

	private String s;
	private int i;

	static Object parse(String text) {
		Json j = new Json();
		j.s = text;
		return j.value();
	}

	private Object value() {
		skip();
		char c = s.charAt(i);
		if (c == '{') {
			Hashtable h = new Hashtable();
			i++;
			skip();
			if (s.charAt(i) == '}') {
				i++;
				return h;
			}
			// The loop test consumes the character after each member: a comma reads another
			// member, any other character ends the object.
			do {
				Object key = value();
				skip();
				if (s.charAt(i++) != ':')
					throw new IllegalArgumentException("':' expected at " + i);
				Object v = value();
				if (v != null)
					h.put(key, v);
				skip();
			} while (s.charAt(i++) == ',');
			return h;
		}
		if (c == '[') {
			Vector v = new Vector();
			i++;
			skip();
			if (s.charAt(i) == ']') {
				i++;
				return v;
			}
			do {
				v.addElement(value());
				skip();
			} while (s.charAt(i++) == ',');
			return v;
		}
		if (c == '"') {
			StringBuffer b = new StringBuffer();
			i++;
			while ((c = s.charAt(i++)) != '"') {
				if (c == '\\') {
					c = s.charAt(i++);
					if (c == 'u') {
						// A u escape takes the next four hex digits, so 0041 gives 'A'; any other
						// escaped character, such as a quote, is kept as it stands.
						c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
						i += 4;
					} else if (c == 'n') {
						c = '\n';
					} else if (c == 't') {
						c = '\t';
					} else if (c == 'r') {
						c = '\r';
					}
				}
				b.append(c);
			}
			return b.toString();
		}
		if (s.startsWith("true", i)) {
			i += 4;
			return Boolean.TRUE;
		}
		if (s.startsWith("false", i)) {
			i += 5;
			return Boolean.FALSE;
		}
		if (s.startsWith("null", i)) {
			i += 4;
			return null;
		}
		int start = i;
		// "12.5e1" gives 125.0, while a run such as "-" fails in the Double constructor with a
		// NumberFormatException.
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
			i++;
		return new Double(s.substring(start, i));
	}

	private void skip() {
		while (Character.isWhitespace(s.charAt(i)))
			i++;
	}
}
