// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.mask;

import org.zaval.lw.LwTextField;
import org.zaval.lw.event.LwFocusListener;
import org.zaval.lw.event.LwVCLEvent;

/**
 * A text field that takes only what its mask allows ('n' a digit, any other mask character that
 * character), no longer than the mask, and no number above its validator's maximum.
 */
public class LwMaskTextField extends LwTextField implements LwFocusListener {

	private String mask;
	private BasicMaskValidator validator;

	public void setMask(String mask) {
		this.mask = mask;
	}

	public void setValidator(BasicMaskValidator v) {
		validator = v;
	}

	/** v moved into the validator's range, or v itself without a validator. */
	public int check(int v) {
		return (validator == null) ? v : validator.check(v);
	}

	protected boolean accept(char ch) {
		if (!super.accept(ch))
			return false;
		if (mask == null)
			return true;
		String t = getText();
		if (t.length() >= mask.length())
			return false;
		char m = mask.charAt(t.length());
		if (m == 'n' ? !Character.isDigit(ch) : ch != m)
			return false;
		if (validator != null && m == 'n') {
			try {
				return validator.accepts(Integer.parseInt((t + ch).trim()));
			} catch (NumberFormatException e) {
				return true;
			}
		}
		return true;
	}

	public void focusGained(LwVCLEvent e) {
	}

	/** On leaving the field its number is moved into the validator's range. */
	public void focusLost(LwVCLEvent e) {
		if (validator != null) {
			try {
				setText(String.valueOf(check(Integer.parseInt(getText().trim()))));
			} catch (NumberFormatException ex) {
				// no number to check
			}
		}
	}
}
