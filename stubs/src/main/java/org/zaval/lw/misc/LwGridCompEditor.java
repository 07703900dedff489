// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.misc;

import org.zaval.lw.LwButton;
import org.zaval.lw.LwCheckbox;
import org.zaval.lw.LwCompRender;
import org.zaval.lw.LwComponent;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.grid.LwDefEditors;

/**
 * Edits cells that hold live components: the cell's component is its own editor, and the press
 * that starts editing toggles a check box or presses a button. Text cells are edited as text.
 */
public class LwGridCompEditor extends LwDefEditors {

	public LwComponent getEditor(int row, int col, Object cell) {
		LwComponent c = (cell instanceof LwCompRender) ? ((LwCompRender) cell).getTarget()
				: (cell instanceof LwComponent) ? (LwComponent) cell : null;
		if (c == null)
			return (cell == null || cell instanceof String) ? super.getEditor(row, col, cell) : null;
		if (!c.isEnabled())
			return null;
		if (c instanceof LwCheckbox)
			((LwCheckbox) c).mouseClicked(new LwMouseEvent(c, LwMouseEvent.MOUSE_CLICKED, 0, 0, 0, 1));
		else if (c instanceof LwButton)
			((LwButton) c).mouseReleased(new LwMouseEvent(c, LwMouseEvent.MOUSE_RELEASED, 0, 0, 0, 1));
		else
			return null;
		return c;
	}

	public Object fetchEditedValue(int row, int col, Object cell, LwComponent editor) {
		return (editor == cell || cell instanceof LwCompRender) ? cell : super.fetchEditedValue(row, col, cell, editor);
	}
}
