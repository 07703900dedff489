// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import org.zaval.lw.event.LwActionListener;
import org.zaval.lw.mask.LwMaskTextField;

/**
 * A number field (a mask text field, EDITOR_EL) with two buttons that add or take the step,
 * keeping the value in the field's validator range.
 */
public class LwSpin extends LwPanel implements LwActionListener {

	public static final Object EDITOR_EL = "editor";

	private LwMaskTextField editor = new LwMaskTextField();
	private LwButton up = new LwButton("+"), down = new LwButton("-");
	private int step = 1;

	public LwSpin() {
		setLwLayout(new LwBorderLayout());
		editor.setText("0");
		add(LwBorderLayout.CENTER, editor);
		LwPanel buttons = new LwPanel();
		buttons.setLwLayout(new LwGridLayout(1, 2, 3));
		buttons.add(down);
		buttons.add(up);
		add(LwBorderLayout.EAST, buttons);
		up.addActionListener(this);
		down.addActionListener(this);
	}

	public LwComponent getElement(Object id) {
		return EDITOR_EL.equals(id) ? editor : null;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setValue(int v) {
		editor.setText(String.valueOf(editor.check(v)));
	}

	/** The field's number, kept in the validator range; 0 while the field holds no number. */
	public int getValue() {
		try {
			return editor.check(Integer.parseInt(editor.getText().trim()));
		} catch (NumberFormatException e) {
			return editor.check(0);
		}
	}

	public void actionPerformed(Object src, Object data) {
		setValue(getValue() + ((src == up) ? step : -step));
	}
}
