// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.event;

import java.util.Vector;

/**
 * Keeps action listeners and calls them all, at once, on perform.
 */
public class LwActionSupport {

	private Vector listeners = new Vector();

	public void addListener(LwActionListener l) {
		if (!listeners.contains(l))
			listeners.addElement(l);
	}

	public void removeListener(LwActionListener l) {
		listeners.removeElement(l);
	}

	public void perform(Object src, Object data) {
		Vector v = (Vector) listeners.clone();
		for (int i = 0; i < v.size(); i++)
			((LwActionListener) v.elementAt(i)).actionPerformed(src, data);
	}
}
