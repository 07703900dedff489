package org.solvelin.mobile.ui.awt.statusbar;

import org.zaval.lw.LwLabel;

/**
 * A text shown in a status bar.
 */
public class StatusBarLabel extends LwLabel {

	public StatusBarLabel(String text) {
		super(text);
		setOpaque(false);
	}
}
