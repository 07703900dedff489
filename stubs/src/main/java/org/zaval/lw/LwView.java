// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Something painted in a rectangle: a render or a border.
 */
public abstract class LwView {

	public abstract void paint(Graphics g, int x, int y, int w, int h, Layoutable owner);

	public Dimension getPreferredSize() {
		return new Dimension(0, 0);
	}

	/** The room a border takes at each edge. */
	public Insets getInsets() {
		return new Insets(0, 0, 0, 0);
	}
}
