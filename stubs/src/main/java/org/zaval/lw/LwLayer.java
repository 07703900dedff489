// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

/**
 * A layer of a desktop: a container as large as the desktop. Layers are stacked; the desktop
 * looks for the target of a mouse event from the top layer down.
 */
public class LwLayer extends LwPanel {

	private LwDesktop desktop;
	private Object id;

	LwLayer(LwDesktop desktop, Object id) {
		this.desktop = desktop;
		this.id = id;
	}

	public LwDesktop getDesktop() {
		return desktop;
	}

	public Object getID() {
		return id;
	}

	/**
	 * The component of this layer that may take a mouse press at x, y (layer coordinates), or null
	 * when the press falls through to the layer below. blocked is set when no layer below may take it.
	 */
	LwComponent getInputTarget(int x, int y, boolean[] blocked) {
		for (int i = count() - 1; i >= 0; i--) {
			LwComponent c = get(i);
			if (c.isVisible() && contains(c, x, y))
				return c;
		}
		return null;
	}

	static boolean contains(LwComponent c, int x, int y) {
		return x >= c.getX() && y >= c.getY() && x < c.getX() + c.getWidth() && y < c.getY() + c.getHeight();
	}
}
