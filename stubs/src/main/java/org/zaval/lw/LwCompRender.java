// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Paints a component, laid out at the size of the area, as a view (e.g. in a grid cell).
 */
public class LwCompRender extends LwView {

	private LwComponent target;

	public LwCompRender(LwComponent target) {
		this.target = target;
	}

	public LwComponent getTarget() {
		return target;
	}

	public Dimension getPreferredSize() {
		return target.getPreferredSize();
	}

	public void paint(Graphics g, int x, int y, int w, int h, Layoutable owner) {
		target.setSize(w, h);
		target.validate();
		Graphics cg = g.create(x, y, w, h);
		LwDesktop.paintComponent(cg, target);
		cg.dispose();
	}
}
