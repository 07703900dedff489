package org.solvelin.tools.dataTypes;

/**
 * The codes of the data types a field may have: java.sql.Types' codes, which the search reads to
 * compare numbers as numbers, and 66 for a geometry.
 */
public interface DataTypes {

	public static final int BOOLEAN = 16;
	public static final int INT = 4;
	public static final int LONG = -5;
	public static final int FLOAT = 6;
	public static final int DOUBLE = 8;
	public static final int STRING = 12;
	public static final int DATE = 91;
	public static final int GEOMETRY = 66;
}
