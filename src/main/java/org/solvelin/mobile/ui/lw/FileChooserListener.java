package org.solvelin.mobile.ui.lw;

/**
 * Told the path chosen in a FileChooserDialog.
 */
public interface FileChooserListener {

	public void fileSelected(String path);

}
