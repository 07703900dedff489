// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.util.Hashtable;

/**
 * A view man with faces by key, e.g. a button's "bt.on" (pressed) and "bt.off" faces.
 */
public class LwAdvViewMan extends LwViewMan {

	private Hashtable views = new Hashtable();

	public void put(String key, LwView v) {
		views.put(key, v);
	}

	public LwView getView(String key) {
		return (key == null) ? null : (LwView) views.get(key);
	}
}
