package org.solvelin.mobile.ui.lw;

import org.zaval.lw.LwTextField;

/**
 * Writes the chosen path into a text field.
 */
public class DefaultFileChooserListener implements FileChooserListener {

	private LwTextField field;

	public DefaultFileChooserListener(LwTextField field) {
		this.field = field;
	}

	public void fileSelected(String path) {
		field.setText(path);
	}
}
