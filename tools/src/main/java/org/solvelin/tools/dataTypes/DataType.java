package org.solvelin.tools.dataTypes;

/**
 * A data type that a field may have: its code and its name.
 */
public interface DataType {

	public int getType();

	public String getName();
}
