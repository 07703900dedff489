// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwMouseMotionListener;

/**
 * A window of the window layer: a title bar over a content panel. Dragging the title bar moves
 * it; a sizeable window is resized by dragging its bottom right corner.
 */
public class LwWindow extends LwPanel implements LwMouseMotionListener {

	private static final int TITLE_H = 20;

	private String title;
	private LwPanel root = new LwPanel();
	private boolean sizeable = true, resizing;
	private int dx, dy;

	public LwWindow(String title) {
		this.title = title;
		setLwLayout(new LwBorderLayout());
		getViewMan(true).setBorder("br.raised");
		setBackground(new Color(0xE0, 0xE0, 0xE0));
		setInsets(TITLE_H, 2, 2, 2);
		add(LwBorderLayout.CENTER, root);
		setSize(200, 150);
	}

	public LwPanel getRoot() {
		return root;
	}

	public void setSizeable(boolean b) {
		sizeable = b;
	}

	public void paint(Graphics g) {
		int b = 2; // the border
		g.setColor(new Color(0x20, 0x40, 0x80));
		g.fillRect(b, b, width - 2 * b, TITLE_H - 2);
		Font f = (Font) LwToolkit.getStaticObj("f.b");
		FontMetrics fm = LwToolkit.getFontMetrics(f);
		g.setFont(f);
		g.setColor(Color.white);
		g.drawString(title == null ? "" : title, b + 4, b + (TITLE_H - 2 - fm.getHeight()) / 2 + fm.getAscent());
	}

	public void startDragged(LwMouseEvent e) {
		dx = e.getX();
		dy = e.getY();
		resizing = sizeable && dx > width - 8 && dy > height - 8;
		if (resizing) {
			dx -= width;
			dy -= height;
		}
	}

	public void mouseDragged(LwMouseEvent e) {
		if (resizing)
			setSize(Math.max(60, e.getX() - dx), Math.max(TITLE_H + 10, e.getY() - dy));
		else
			setLocation(x + e.getX() - dx, y + e.getY() - dy);
	}

	public void endDragged(LwMouseEvent e) {
		resizing = false;
	}

	public void mouseMoved(LwMouseEvent e) {
	}
}
