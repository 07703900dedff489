package org.solvelin.mobile.ui.lw;

import java.awt.Dimension;

import org.solvelin.i18n.Messages;
import org.zaval.lw.LwToolkit;

/**
 * Constants shared by the screens.
 */
public class UIConstants {

	/**
	 * The size of the screen the main window is fitted to.
	 */
	public static Dimension SCREEN_SIZE = LwToolkit.getScreenSize();

	/**
	 * File chooser filters: the name shown and the extension let through ("*" for all).
	 */
	public static final String[] FILTER_ALL = { Messages.getText("UIConstants.0"), "*" };

	public static final String[] FILTER_GVM = { Messages.getText("UIConstants.1"), "gvm" };

}
