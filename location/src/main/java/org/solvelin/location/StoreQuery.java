package org.solvelin.location;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * What the stores share: the SQL-like matching, the sort and paging of their queries, and
 * their files.
 */
class StoreQuery {

	static final int ASCENDING = 100, DESCENDING = 101;
	static final int BY_DESCRIPTION = 51, BY_DISTANCE = 52;

	/** An item that matched a query, with its sort keys. */
	static class Hit {
		Object item;
		String name, description;
		Coordinates point;

		Hit(Object item, String name, String description, Coordinates point) {
			this.item = item;
			this.name = name == null ? "" : name;
			this.description = description == null ? "" : description;
			this.point = point;
		}
	}

	/**
	 * SQL LIKE, ignoring case: % matches any run of characters, _ any one. A null pattern
	 * matches everything.
	 */
	static boolean like(String value, String pattern) {
		if (pattern == null)
			return true;
		StringBuffer re = new StringBuffer();
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c == '%')
				re.append(".*");
			else if (c == '_')
				re.append('.');
			else if (Character.isLetterOrDigit(c))
				re.append(c);
			else
				re.append('\\').append(c);
		}
		return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
				.matcher(value == null ? "" : value).matches();
	}

	/**
	 * null matches all categories, "" the items with none, else the items in that category.
	 */
	static boolean inCategory(Vector categories, String category) {
		if (category == null)
			return true;
		if (category.length() == 0)
			return categories.isEmpty();
		return categories.contains(category);
	}

	/**
	 * Sorts the hits and returns the items of one page.
	 * 
	 * @param order 100 ascending, 101 descending, else store order
	 * @param field 50 name, 51 description, 52 distance to coord (name when coord is null)
	 * @param max the page size, negative for all
	 * @param offset the index of the first hit of the page
	 */
	static Vector page(Vector hits, final Coordinates coord, int max, int offset, int order,
			int field) {
		if (order == ASCENDING || order == DESCENDING) {
			final int by = field == BY_DISTANCE && coord == null ? 0 : field;
			Collections.sort(hits, new Comparator() {
				public int compare(Object o1, Object o2) {
					Hit a = (Hit) o1, b = (Hit) o2;
					if (by == BY_DISTANCE)
						return Float.compare(distance(a), distance(b));
					if (by == BY_DESCRIPTION)
						return a.description.compareToIgnoreCase(b.description);
					return a.name.compareToIgnoreCase(b.name);
				}

				private float distance(Hit h) {
					return h.point == null ? Float.MAX_VALUE : coord.distance(h.point);
				}
			});
			if (order == DESCENDING)
				Collections.reverse(hits);
		}
		Vector page = new Vector();
		for (int i = Math.max(offset, 0); i < hits.size() && (max < 0 || page.size() < max); i++)
			page.addElement(((Hit) hits.elementAt(i)).item);
		return page;
	}

	/**
	 * Reads a store file, or returns null when it does not exist yet.
	 */
	static Object[] load(File file) throws IOException {
		if (!file.exists())
			return null;
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		try {
			return (Object[]) in.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException("Unreadable store " + file, e);
		} finally {
			in.close();
		}
	}

	/**
	 * Writes a store file through a temporary file, so a failed write leaves the old one.
	 */
	static void save(File file, Object[] content) throws IOException {
		File tmp = new File(file.getPath() + ".tmp");
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp));
		try {
			out.writeObject(content);
		} finally {
			out.close();
		}
		if (!tmp.renameTo(file))
			throw new IOException("Cannot write " + file);
	}
}
