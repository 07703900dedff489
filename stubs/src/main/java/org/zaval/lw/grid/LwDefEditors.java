// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.grid;

import org.zaval.lw.LwComponent;
import org.zaval.lw.LwTextField;
import org.zaval.lw.event.LwVCLEvent;

/**
 * Edits a cell's text in a text field.
 */
public class LwDefEditors implements LwEditorProvider {

	public LwComponent getEditor(int row, int col, Object cell) {
		return new LwTextField((cell == null) ? "" : String.valueOf(cell));
	}

	public Object fetchEditedValue(int row, int col, Object cell, LwComponent editor) {
		return (editor instanceof LwTextField) ? ((LwTextField) editor).getText() : cell;
	}

	public boolean shouldStartEdit(int row, int col, LwVCLEvent e) {
		return true;
	}
}
