// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.util.Hashtable;

import org.zaval.lw.event.LwKeyListener;
import org.zaval.lw.event.LwWinListener;

/**
 * The layer of windows and pop-ups. Windows stack: the last one added is the active one, and
 * while a modal window is open no input reaches what lies under it. A component added without a
 * listener is a pop-up shown at its own bounds.
 */
public class LwWinLayer extends LwLayer {

	public static final Object ID = "win";
	public static final int MODAL_WIN = 1;
	public static final int MDI_WIN = 2;

	private Hashtable listeners = new Hashtable();
	private Hashtable modes = new Hashtable();
	private LwComponent popup, popupOwner;

	LwWinLayer(LwDesktop desktop) {
		super(desktop, ID);
		setOpaque(false);
	}

	/** Shows win on top of the others and makes it the active window. */
	public void add(LwComponent win, LwWinListener l, int mode) {
		LwComponent old = getActive();
		if (l != null)
			listeners.put(win, l);
		modes.put(win, Integer.valueOf(mode));
		add(win);
		LwDesktop d = getDesktop();
		if (d.getFocusOwner() != null && !d.isAncestor(win, d.getFocusOwner()))
			d.setFocusOwner(null);
		if (old != null && getListener(old) != null)
			getListener(old).winDeactivated(this, old);
		if (l != null) {
			l.winOpened(this, win);
			l.winActivated(this, win);
		}
	}

	/** The top window, or null when no window is open. */
	public LwComponent getActive() {
		for (int i = count() - 1; i >= 0; i--)
			if (modes.containsKey(get(i)))
				return get(i);
		return null;
	}

	private LwWinListener getListener(LwComponent win) {
		return (LwWinListener) listeners.get(win);
	}

	/** The key listener the active window was opened with, if its listener is one. */
	LwKeyListener getActiveKeyListener() {
		LwComponent a = getActive();
		Object l = (a == null) ? null : listeners.get(a);
		return (l instanceof LwKeyListener) ? (LwKeyListener) l : null;
	}

	public void remove(int i) {
		LwComponent c = get(i);
		boolean wasActive = (c == getActive());
		LwWinListener l = getListener(c);
		listeners.remove(c);
		modes.remove(c);
		if (c == popup)
			popup = popupOwner = null;
		super.remove(i);
		if (l != null)
			l.winClosed(this, c);
		LwComponent a = getActive();
		if (wasActive && a != null && getListener(a) != null)
			getListener(a).winActivated(this, a);
	}

	/** Shows a pop-up for owner; a press anywhere but on the pop-up or its owner closes it. */
	void showPopup(LwComponent p, LwComponent owner) {
		hidePopup();
		popup = p;
		popupOwner = owner;
		add(p);
		p.validate();
	}

	void hidePopup() {
		if (popup != null)
			remove(popup);
	}

	boolean isPopupShown(LwComponent p) {
		return popup == p && p != null;
	}

	/** Closes the pop-up unless the press went to it or to its owner. */
	void pressed(LwComponent target) {
		LwDesktop d = getDesktop();
		if (popup != null && (target == null || !(d.isAncestor(popup, target) || d.isAncestor(popupOwner, target))))
			hidePopup();
	}

	LwComponent getInputTarget(int x, int y, boolean[] blocked) {
		for (int i = count() - 1; i >= 0; i--) {
			LwComponent c = get(i);
			if (!c.isVisible())
				continue;
			if (contains(c, x, y))
				return c;
			Object mode = modes.get(c);
			if (mode != null && ((Integer) mode).intValue() == MODAL_WIN) {
				blocked[0] = true;
				return null;
			}
		}
		return null;
	}
}
