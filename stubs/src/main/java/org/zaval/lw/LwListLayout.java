// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Dimension;
import java.awt.Insets;

/**
 * Children stacked top down at the full width, with a gap between them.
 */
public class LwListLayout implements LwLayout {

	private int gap;

	public LwListLayout(int gap) {
		this.gap = gap;
	}

	public void componentAdded(Object id, Layoutable lw, int index) {
	}

	public void componentRemoved(Layoutable lw, int index) {
	}

	public Dimension calcPreferredSize(LayoutContainer target) {
		Dimension r = new Dimension(0, 0);
		for (int i = 0; i < target.count(); i++) {
			Layoutable l = target.get(i);
			if (!l.isVisible())
				continue;
			Dimension d = l.getPreferredSize();
			r.width = Math.max(r.width, d.width);
			r.height += d.height + ((r.height > 0) ? gap : 0);
		}
		return r;
	}

	public void layout(LayoutContainer target) {
		Insets in = target.getInsets();
		int y = in.top, w = target.getWidth() - in.left - in.right;
		for (int i = 0; i < target.count(); i++) {
			Layoutable l = target.get(i);
			if (!l.isVisible())
				continue;
			int h = l.getPreferredSize().height;
			l.setLocation(in.left, y);
			l.setSize(w, h);
			y += h + gap;
		}
	}
}
