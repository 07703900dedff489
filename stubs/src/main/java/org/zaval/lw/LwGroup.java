// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.util.Vector;

import org.zaval.lw.event.LwActionListener;
import org.zaval.lw.event.LwActionSupport;

/**
 * Keeps one of its check boxes on: turning one on turns the others off, then calls the action
 * listeners with (group, box).
 */
public class LwGroup {

	private Vector boxes = new Vector();
	private LwActionSupport support = new LwActionSupport();

	public void install(LwCheckbox box) {
		if (!boxes.contains(box))
			boxes.addElement(box);
		if (box.getSwitchManager() != this)
			box.setSwitchManager(this);
	}

	public void addActionListener(LwActionListener l) {
		support.addListener(l);
	}

	void stateChanged(LwCheckbox box) {
		if (!box.getState())
			return;
		for (int i = 0; i < boxes.size(); i++)
			if (boxes.elementAt(i) != box)
				((LwCheckbox) boxes.elementAt(i)).setStateQuiet(false);
		support.perform(this, box);
	}
}
