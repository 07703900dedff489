// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.event;

import org.zaval.lw.LwComponent;
import org.zaval.lw.LwLayer;

/**
 * Told when a window of a window layer opens, closes or changes activity.
 */
public interface LwWinListener {

	void winOpened(LwLayer layer, LwComponent win);

	void winClosed(LwLayer layer, LwComponent win);

	void winActivated(LwLayer layer, LwComponent win);

	void winDeactivated(LwLayer layer, LwComponent win);
}
