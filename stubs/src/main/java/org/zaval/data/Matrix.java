// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.data;

import java.util.Vector;

/**
 * A table of cells; put grows it to hold the given cell.
 */
public class Matrix {

	private Vector rows = new Vector();
	private int cols;

	public Matrix(int rows, int cols) {
		this.cols = cols;
		for (int i = 0; i < rows; i++)
			this.rows.addElement(new Vector());
	}

	public int getRows() {
		return rows.size();
	}

	public int getCols() {
		return cols;
	}

	public Object get(int row, int col) {
		Vector r = (Vector) rows.elementAt(row);
		return (col < r.size()) ? r.elementAt(col) : null;
	}

	public void put(int row, int col, Object value) {
		while (rows.size() <= row)
			rows.addElement(new Vector());
		if (col >= cols)
			cols = col + 1;
		Vector r = (Vector) rows.elementAt(row);
		while (r.size() <= col)
			r.addElement(null);
		r.setElementAt(value, col);
	}
}
