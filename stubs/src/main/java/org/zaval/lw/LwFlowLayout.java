// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Dimension;
import java.awt.Insets;

/**
 * Children in one line (direction LwToolkit.HORIZONTAL or VERTICAL) at their preferred sizes,
 * with a gap between them, the line aligned by ax and ay (LwToolkit.LEFT, RIGHT, TOP, BOTTOM,
 * CENTER).
 */
public class LwFlowLayout implements LwLayout {

	private int ax, ay, dir, gap;

	public LwFlowLayout() {
		this(LwToolkit.CENTER, LwToolkit.CENTER, LwToolkit.HORIZONTAL, 4);
	}

	public LwFlowLayout(int ax, int ay, int dir, int gap) {
		this.ax = ax;
		this.ay = ay;
		this.dir = dir;
		this.gap = gap;
	}

	public void componentAdded(Object id, Layoutable lw, int index) {
	}

	public void componentRemoved(Layoutable lw, int index) {
	}

	public Dimension calcPreferredSize(LayoutContainer target) {
		Dimension r = new Dimension(0, 0);
		int n = 0;
		for (int i = 0; i < target.count(); i++) {
			Layoutable l = target.get(i);
			if (!l.isVisible())
				continue;
			Dimension d = l.getPreferredSize();
			if (dir == LwToolkit.VERTICAL) {
				r.width = Math.max(r.width, d.width);
				r.height += d.height;
			} else {
				r.height = Math.max(r.height, d.height);
				r.width += d.width;
			}
			n++;
		}
		if (n > 1) {
			if (dir == LwToolkit.VERTICAL)
				r.height += gap * (n - 1);
			else
				r.width += gap * (n - 1);
		}
		return r;
	}

	private static int align(int a, int free) {
		return (a == LwToolkit.LEFT || a == LwToolkit.TOP) ? 0 : (a == LwToolkit.RIGHT || a == LwToolkit.BOTTOM) ? free : free / 2;
	}

	public void layout(LayoutContainer target) {
		Insets in = target.getInsets();
		Dimension ps = calcPreferredSize(target);
		int w = target.getWidth() - in.left - in.right, h = target.getHeight() - in.top - in.bottom;
		int x = in.left + align(ax, w - ps.width), y = in.top + align(ay, h - ps.height);
		for (int i = 0; i < target.count(); i++) {
			Layoutable l = target.get(i);
			if (!l.isVisible())
				continue;
			Dimension d = l.getPreferredSize();
			if (dir == LwToolkit.VERTICAL) {
				l.setLocation(in.left + align(ax, w - d.width), y);
				y += d.height + gap;
			} else {
				l.setLocation(x, in.top + align(ay, h - d.height));
				x += d.width + gap;
			}
			l.setSize(d.width, d.height);
		}
	}
}
