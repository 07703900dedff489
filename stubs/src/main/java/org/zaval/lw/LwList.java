// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.util.Vector;

/**
 * A list of objects shown as their text; getSelected and getItem give the objects.
 */
public class LwList extends LwCompList {

	private Vector values = new Vector();

	public Object getItem(int i) {
		return values.elementAt(i);
	}

	public void insertItem(int i, Object o) {
		values.insertElementAt(o, i);
		insert(i, new LwLabel(String.valueOf(o)));
	}

	public void remove(int i) {
		values.removeElementAt(i);
		super.remove(i);
	}
}
