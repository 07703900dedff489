// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwMouseListener;
import org.zaval.lw.event.LwMouseMotionListener;

/**
 * Shows its target at the target's preferred size (at least the viewport's) in a viewport, with a
 * scroll bar on each axis where the target is larger. A press on a bar's track pages, dragging the
 * thumb scrolls.
 */
public class LwScrollPan extends LwPanel implements LwLayout, LwMouseListener, LwMouseMotionListener {

	private static final int BAR = 12;

	private LwPanel viewport = new LwPanel();
	private LwComponent target;
	private int sx, sy;
	private int pageH, pageV;
	private boolean hBar, vBar;
	private int dragAxis, dragStart, dragFrom;

	public LwScrollPan(LwComponent target) {
		this.target = target;
		viewport.setOpaque(false);
		viewport.add(target);
		add(viewport);
		setLwLayout(this);
	}

	/** Sets the scroll steps; the page steps are used when a bar's track is pressed. */
	public void setIncrements(int unitH, int pageH, int unitV, int pageV) {
		// The unit steps unitH and unitV are dropped in this stub, since it draws its bars without
		// arrow buttons and only a press on a track or a thumb drag scrolls.
		this.pageH = pageH;
		this.pageV = pageV;
	}

	public void componentAdded(Object id, Layoutable lw, int index) {
	}

	public void componentRemoved(Layoutable lw, int index) {
	}

	public Dimension calcPreferredSize(LayoutContainer c) {
		return target.getPreferredSize();
	}

	public void layout(LayoutContainer c) {
		Insets in = getInsets();
		Dimension ps = target.getPreferredSize();
		int w = width - in.left - in.right, h = height - in.top - in.bottom;
		vBar = ps.height > h;
		hBar = ps.width > w - (vBar ? BAR : 0);
		vBar = ps.height > h - (hBar ? BAR : 0);
		if (vBar)
			w -= BAR;
		if (hBar)
			h -= BAR;
		sx = Math.max(0, Math.min(sx, ps.width - w));
		sy = Math.max(0, Math.min(sy, ps.height - h));
		viewport.setLocation(in.left, in.top);
		viewport.setSize(w, h);
		target.setLocation(-sx, -sy);
		target.setSize(Math.max(w, ps.width), Math.max(h, ps.height));
	}

	public void paint(Graphics g) {
		Insets in = getInsets();
		int w = viewport.getWidth(), h = viewport.getHeight();
		Dimension ps = target.getPreferredSize();
		g.setColor(new Color(0xD8, 0xD8, 0xD8));
		if (vBar) {
			g.fillRect(in.left + w, in.top, BAR, h);
			int[] t = thumb(h, ps.height, sy);
			g.setColor(Color.gray);
			g.fillRect(in.left + w + 2, in.top + t[0], BAR - 4, t[1]);
		}
		g.setColor(new Color(0xD8, 0xD8, 0xD8));
		if (hBar) {
			g.fillRect(in.left, in.top + h, w, BAR);
			int[] t = thumb(w, ps.width, sx);
			g.setColor(Color.gray);
			g.fillRect(in.left + t[0], in.top + h + 2, t[1], BAR - 4);
		}
	}

	/** Position and length of a thumb on a track of the given length. */
	private static int[] thumb(int track, int total, int pos) {
		int len = Math.max(10, track * track / Math.max(1, total));
		int free = Math.max(1, total - track);
		return new int[] { (track - len) * pos / free, len };
	}

	private void scrollTo(int x, int y) {
		sx = x;
		sy = y;
		layout(this);
		repaint();
	}

	public void mousePressed(LwMouseEvent e) {
		Insets in = getInsets();
		int w = viewport.getWidth(), h = viewport.getHeight();
		Dimension ps = target.getPreferredSize();
		dragAxis = 0;
		if (vBar && e.getX() >= in.left + w) {
			int[] t = thumb(h, ps.height, sy);
			int p = e.getY() - in.top, page = (pageV > 0) ? pageV : h;
			if (p < t[0])
				scrollTo(sx, sy - page);
			else if (p > t[0] + t[1])
				scrollTo(sx, sy + page);
			else {
				dragAxis = 2;
				dragStart = e.getY();
				dragFrom = sy;
			}
		} else if (hBar && e.getY() >= in.top + h) {
			int[] t = thumb(w, ps.width, sx);
			int p = e.getX() - in.left, page = (pageH > 0) ? pageH : w;
			if (p < t[0])
				scrollTo(sx - page, sy);
			else if (p > t[0] + t[1])
				scrollTo(sx + page, sy);
			else {
				dragAxis = 1;
				dragStart = e.getX();
				dragFrom = sx;
			}
		}
	}

	public void mouseDragged(LwMouseEvent e) {
		Dimension ps = target.getPreferredSize();
		if (dragAxis == 2) {
			int h = viewport.getHeight();
			scrollTo(sx, dragFrom + (e.getY() - dragStart) * ps.height / Math.max(1, h));
		} else if (dragAxis == 1) {
			int w = viewport.getWidth();
			scrollTo(dragFrom + (e.getX() - dragStart) * ps.width / Math.max(1, w), sy);
		}
	}

	public void startDragged(LwMouseEvent e) {
	}

	public void endDragged(LwMouseEvent e) {
		dragAxis = 0;
	}

	public void mouseMoved(LwMouseEvent e) {
	}

	public void mouseReleased(LwMouseEvent e) {
	}

	public void mouseClicked(LwMouseEvent e) {
	}

	public void mouseEntered(LwMouseEvent e) {
	}

	public void mouseExited(LwMouseEvent e) {
	}
}
