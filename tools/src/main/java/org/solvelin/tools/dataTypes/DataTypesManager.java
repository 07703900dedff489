/*
 * Keeps a fixed list of the eight DataTypes codes, each paired with a display name and built in
 * the constructor; get scans it for a code, and iterator walks it in the order the codes were
 * added.
 */
package org.solvelin.tools.dataTypes;

import java.util.Iterator;
import java.util.Vector;

/**
 * The data types a field may have.
 */
public class DataTypesManager {

	private Vector types = new Vector();

	public DataTypesManager() {
		add(DataTypes.BOOLEAN, "Boolean");
		add(DataTypes.INT, "Integer");
		add(DataTypes.LONG, "Long");
		add(DataTypes.FLOAT, "Float");
		add(DataTypes.DOUBLE, "Double");
		add(DataTypes.STRING, "String");
		add(DataTypes.DATE, "Date");
		add(DataTypes.GEOMETRY, "Geometry");
	}

	private void add(final int type, final String name) {
		types.add(new DataType() {
			public int getType() {
				return type;
			}

			public String getName() {
				return name;
			}
		});
	}

	/**
	 * The data type of that code, or null.
	 */
	public DataType get(int type) {
		// A linear scan that returns the first match, so a code added twice resolves to its
		// earlier entry; an unknown code gives null.
		for (int i = 0; i < types.size(); i++) {
			if (((DataType) types.get(i)).getType() == type) {
				return (DataType) types.get(i);
			}
		}
		return null;
	}

	public Iterator iterator() {
		return types.iterator();
	}
}
