package org.solvelin.mobile.ui.lw;

/**
 * Told whether what a panel holds is a valid choice, e.g. the file chooser's OK button.
 */
public interface IValidStateListener {

	public void newState(boolean valid);

}
