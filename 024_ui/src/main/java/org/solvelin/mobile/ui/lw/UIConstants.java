package org.solvelin.mobile.ui.lw;

import java.awt.Dimension;

import org.zaval.lw.LwToolkit;

/**
 * Constants shared by the screens.
 */
public class UIConstants {

	/**
	 * The size of the screen the main window is fitted to.
	 */
	public static Dimension SCREEN_SIZE = LwToolkit.getScreenSize();

}
