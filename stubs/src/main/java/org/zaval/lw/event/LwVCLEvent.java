// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.event;

import java.util.EventObject;

/**
 * Base of the toolkit's events: a source and an id.
 */
public class LwVCLEvent extends EventObject {

	public static final int FOCUS_GAINED = 4096;
	public static final int FOCUS_LOST = 8192;

	private int id;

	public LwVCLEvent(Object src, int id) {
		super(src);
		this.id = id;
	}

	public int getID() {
		return id;
	}
}
