package org.solvelin.mobile.ui.lw;

/**
 * A panel that wants to know when the window holding it is about to close.
 */
public interface ISelfCloseListener {

	public void closeEventFollows();

}
