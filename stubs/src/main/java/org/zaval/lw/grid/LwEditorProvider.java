// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.grid;

import org.zaval.lw.LwComponent;
import org.zaval.lw.event.LwVCLEvent;

/**
 * Gives a grid the editor of a cell and the value edited in it.
 */
public interface LwEditorProvider {

	/** The editor for the cell, or null for no editing. */
	LwComponent getEditor(int row, int col, Object cell);

	Object fetchEditedValue(int row, int col, Object cell, LwComponent editor);

	boolean shouldStartEdit(int row, int col, LwVCLEvent e);
}
