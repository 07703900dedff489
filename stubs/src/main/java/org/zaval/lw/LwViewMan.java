// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

/**
 * The views of a component: here its border.
 */
public class LwViewMan {

	private LwView border;

	/** Sets a named border of the toolkit, e.g. "br.sunken". */
	public void setBorder(String name) {
		border = LwToolkit.getView(name);
	}

	public void setBorder(LwView v) {
		border = v;
	}

	public LwView getBorder() {
		return border;
	}

	/** The face view under the given key; a plain view man has none. */
	public LwView getView(String key) {
		return null;
	}
}
