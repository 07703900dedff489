package org.solvelin.mobile.ui.awt.statusbar;

import org.zaval.lw.LwListLayout;
import org.zaval.lw.LwPanel;

/**
 * The status bars at the foot of the main window, one under another by their position.
 */
public class StatusBarManager extends LwPanel {

	public StatusBarManager() {
		setLwLayout(new LwListLayout(0));
	}

	public void addStatusBar(StatusBarDescription bar) {
		if (indexOf(bar) >= 0) {
			return;
		}
		int i = 0;
		while (i < count()
				&& ((StatusBarDescription) get(i)).getPosition() <= bar.getPosition()) {
			i++;
		}
		insert(i, bar);
	}

	public boolean removeStatusBar(StatusBarDescription bar) {
		if (indexOf(bar) < 0) {
			return false;
		}
		remove(bar);
		return true;
	}
}
