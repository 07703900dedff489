// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * An etched frame with a title component (TITLE) on its top edge and a content (CENTER) inside.
 */
public class LwBorderPan extends LwPanel implements LwLayout {

	public static final Object TITLE = "title";
	public static final Object CENTER = "center";

	private static final int GAP = 4;

	private LwComponent title, center;

	public LwBorderPan() {
		setLwLayout(this);
		setOpaque(false);
	}

	public LwBorderPan(LwComponent title, LwComponent center) {
		this();
		add(TITLE, title);
		add(CENTER, center);
	}

	public void componentAdded(Object id, Layoutable lw, int index) {
		if (TITLE.equals(id))
			title = (LwComponent) lw;
		else
			center = (LwComponent) lw;
	}

	public void componentRemoved(Layoutable lw, int index) {
		if (lw == title)
			title = null;
		if (lw == center)
			center = null;
	}

	private int titleHeight() {
		return (title == null) ? GAP : Math.max(GAP, title.getPreferredSize().height);
	}

	public Dimension calcPreferredSize(LayoutContainer c) {
		Dimension t = (title == null) ? new Dimension(0, 0) : title.getPreferredSize();
		Dimension m = (center == null) ? new Dimension(0, 0) : center.getPreferredSize();
		return new Dimension(Math.max(t.width + 4 * GAP, m.width + 2 * GAP), titleHeight() + m.height + 2 * GAP);
	}

	public void layout(LayoutContainer c) {
		Insets in = getInsets();
		int th = titleHeight();
		if (title != null) {
			Dimension t = title.getPreferredSize();
			title.setLocation(in.left + 2 * GAP, in.top);
			title.setSize(Math.min(t.width, width - in.left - in.right - 4 * GAP), th);
		}
		if (center != null) {
			center.setLocation(in.left + GAP, in.top + th + GAP);
			center.setSize(width - in.left - in.right - 2 * GAP, height - in.top - in.bottom - th - 2 * GAP);
		}
	}

	public void paint(Graphics g) {
		Insets in = getInsets();
		int top = in.top + titleHeight() / 2;
		int w = width - in.left - in.right, h = height - top - in.bottom;
		g.setColor(Color.gray);
		g.drawRect(in.left, top, w - 2, h - 2);
		g.setColor(Color.white);
		g.drawRect(in.left + 1, top + 1, w - 2, h - 2);
		if (title != null) {
			Color bg = null;
			for (LwComponent p = this; p != null && bg == null; p = p.getLwParent())
				if (p.isOpaque())
					bg = p.getBackground();
			g.setColor(bg == null ? new Color(0xE0, 0xE0, 0xE0) : bg);
			g.fillRect(title.getX() - 2, top - 1, title.getWidth() + 4, 4);
		}
	}
}
