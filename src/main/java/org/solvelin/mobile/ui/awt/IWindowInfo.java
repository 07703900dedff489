package org.solvelin.mobile.ui.awt;

import java.awt.Dimension;

/**
 * Interface that provides some useful info about a window
 * 
 */
public interface IWindowInfo {

	/**
	 * When true, the window is sized to fill the main frame and getDesiredSize is not used.
	 */
	public boolean isMaximized();

	/**
	 * Returns the desired size. Used by the WindowManager to appropiately size
	 * the window.
	 */
	public Dimension getDesiredSize();
}
