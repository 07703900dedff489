package org.solvelin.tools.dataTypes;

/**
 * The codes of the data types a field may have.
 */
public interface DataTypes {

	public static final int BOOLEAN = 1;
	public static final int INT = 4;
	public static final int LONG = 5;
	public static final int FLOAT = 6;
	public static final int DOUBLE = 7;
	public static final int STRING = 8;
	public static final int DATE = 9;
	public static final int GEOMETRY = 66;
}
