// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Frame;

/**
 * An AWT frame showing one desktop; its root panel is the desktop's root layer.
 */
public class LwFrame extends Frame {

	private LwDesktop desktop = new LwDesktop();

	public LwFrame() {
		add(desktop);
	}

	/** The panel the frame's content goes into; LwToolkit.getDesktop(getRoot()) is the desktop. */
	public LwPanel getRoot() {
		return desktop.getRootLayer();
	}
}
