// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.misc;

import java.awt.Font;

import org.zaval.data.Item;
import org.zaval.lw.LwComponent;

/**
 * A tree item with a check state, its value written "S;@ch.off:TEXT;@ch.on:TEXT" where S is 1
 * (checked) or 0.
 */
public class CItem extends Item {

	private LwComponent editor;
	private Font font;

	public CItem(String value) {
		super(value);
	}

	public void setEditor(LwComponent c) {
		editor = c;
	}

	public LwComponent getEditor() {
		return editor;
	}

	public void setFont(Font f) {
		font = f;
	}

	public Font getFont() {
		return font;
	}

	public boolean isChecked() {
		return String.valueOf(getValue()).startsWith("1");
	}

	/** The text shown for the current state: what follows its tag up to the next tag. */
	public String getText() {
		String s = String.valueOf(getValue()), tag = isChecked() ? "@ch.on:" : "@ch.off:";
		int i = s.indexOf(tag);
		if (i < 0)
			return s;
		int end = s.indexOf(";@ch.", i);
		return s.substring(i + tag.length(), (end < 0) ? s.length() : end);
	}
}
