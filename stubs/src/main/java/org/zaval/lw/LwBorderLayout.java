// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Dimension;
import java.awt.Insets;

/**
 * Five slots: NORTH and SOUTH span the width at their preferred height, WEST and EAST take their
 * preferred width and the height left, CENTER takes the rest.
 */
public class LwBorderLayout implements LwLayout {

	public static final Integer CENTER = Integer.valueOf(LwToolkit.CENTER);
	public static final Integer NORTH = Integer.valueOf(LwToolkit.TOP);
	public static final Integer SOUTH = Integer.valueOf(LwToolkit.BOTTOM);
	public static final Integer WEST = Integer.valueOf(LwToolkit.LEFT);
	public static final Integer EAST = Integer.valueOf(LwToolkit.RIGHT);

	private int hgap, vgap;
	private Layoutable north, south, west, east, center;

	public LwBorderLayout() {
		this(0, 0);
	}

	public LwBorderLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public void componentAdded(Object id, Layoutable lw, int index) {
		if (NORTH.equals(id))
			north = lw;
		else if (SOUTH.equals(id))
			south = lw;
		else if (WEST.equals(id))
			west = lw;
		else if (EAST.equals(id))
			east = lw;
		else
			center = lw;
	}

	public void componentRemoved(Layoutable lw, int index) {
		if (lw == north)
			north = null;
		if (lw == south)
			south = null;
		if (lw == west)
			west = null;
		if (lw == east)
			east = null;
		if (lw == center)
			center = null;
	}

	private static Dimension ps(Layoutable l) {
		return (l != null && l.isVisible()) ? l.getPreferredSize() : null;
	}

	public Dimension calcPreferredSize(LayoutContainer target) {
		Dimension n = ps(north), s = ps(south), w = ps(west), e = ps(east), c = ps(center);
		int mw = 0, mh = 0;
		if (w != null) {
			mw += w.width + hgap;
			mh = Math.max(mh, w.height);
		}
		if (e != null) {
			mw += e.width + hgap;
			mh = Math.max(mh, e.height);
		}
		if (c != null) {
			mw += c.width;
			mh = Math.max(mh, c.height);
		}
		int width = mw, height = mh;
		if (n != null) {
			width = Math.max(width, n.width);
			height += n.height + vgap;
		}
		if (s != null) {
			width = Math.max(width, s.width);
			height += s.height + vgap;
		}
		return new Dimension(width, height);
	}

	public void layout(LayoutContainer target) {
		Insets in = target.getInsets();
		int top = in.top, bottom = target.getHeight() - in.bottom;
		int left = in.left, right = target.getWidth() - in.right;
		Dimension d;
		if ((d = ps(north)) != null) {
			north.setLocation(left, top);
			north.setSize(right - left, d.height);
			top += d.height + vgap;
		}
		if ((d = ps(south)) != null) {
			south.setLocation(left, bottom - d.height);
			south.setSize(right - left, d.height);
			bottom -= d.height + vgap;
		}
		if ((d = ps(west)) != null) {
			west.setLocation(left, top);
			west.setSize(d.width, bottom - top);
			left += d.width + hgap;
		}
		if ((d = ps(east)) != null) {
			east.setLocation(right - d.width, top);
			east.setSize(d.width, bottom - top);
			right -= d.width + hgap;
		}
		if (center != null && center.isVisible()) {
			center.setLocation(left, top);
			center.setSize(right - left, bottom - top);
		}
	}
}
