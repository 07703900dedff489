// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

/**
 * Base of every lightweight component. Bounds are in the parent's coordinates.
 */
public class LwCanvas implements LwComponent {

	protected int x, y, width, height;

	private LwContainer parent;
	private boolean visible = true, enabled = true, opaque = true;
	private Color background;
	private int top, left, bottom, right;
	private int psWidth = -1, psHeight = -1;
	private LwViewMan viewMan;

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Dimension getSize() {
		return new Dimension(width, height);
	}

	public Point getLocation() {
		return new Point(x, y);
	}

	public void setLocation(int x, int y) {
		if (x != this.x || y != this.y) {
			this.x = x;
			this.y = y;
			repaint();
		}
	}

	public void setSize(int w, int h) {
		if (w != width || h != height) {
			width = w;
			height = h;
			repaint();
		}
	}

	/** The size set by setPSSize for each axis that is not negative, else the computed one. */
	public Dimension getPreferredSize() {
		Dimension d = new Dimension(psWidth, psHeight);
		if (psWidth < 0 || psHeight < 0) {
			Dimension c = calcPreferredSize();
			Insets i = getInsets();
			if (psWidth < 0)
				d.width = c.width + i.left + i.right;
			if (psHeight < 0)
				d.height = c.height + i.top + i.bottom;
		}
		return d;
	}

	/** Size of the content without the insets: here, of the face view. */
	protected Dimension calcPreferredSize() {
		LwView v = getFace();
		return (v == null) ? new Dimension(0, 0) : v.getPreferredSize();
	}

	public void setPSSize(int w, int h) {
		psWidth = w;
		psHeight = h;
		repaint();
	}

	public LwContainer getLwParent() {
		return parent;
	}

	public void setLwParent(LwContainer p) {
		parent = p;
	}

	public boolean isOpaque() {
		return opaque;
	}

	public void setOpaque(boolean b) {
		opaque = b;
		repaint();
	}

	public Color getBackground() {
		return background;
	}

	public void setBackground(Color c) {
		background = c;
		repaint();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean b) {
		visible = b;
		repaint();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean b) {
		enabled = b;
		repaint();
	}

	/** Own insets plus those of the border view. */
	public Insets getInsets() {
		Insets i = new Insets(top, left, bottom, right);
		if (viewMan != null && viewMan.getBorder() != null) {
			Insets b = viewMan.getBorder().getInsets();
			i.top += b.top;
			i.left += b.left;
			i.bottom += b.bottom;
			i.right += b.right;
		}
		return i;
	}

	public void setInsets(int top, int left, int bottom, int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		repaint();
	}

	public LwViewMan getViewMan(boolean create) {
		if (viewMan == null && create)
			viewMan = new LwViewMan();
		return viewMan;
	}

	public void setViewMan(LwViewMan man) {
		viewMan = man;
		repaint();
	}

	public boolean canHaveFocus() {
		return false;
	}

	public void requestFocus() {
		LwDesktop d = LwToolkit.getDesktop(this);
		if (d != null)
			d.setFocusOwner(this);
	}

	/** True when this component owns the key focus of its desktop. */
	protected boolean hasFocus() {
		LwDesktop d = LwToolkit.getDesktop(this);
		return d != null && d.getFocusOwner() == this;
	}

	/** Safe from any thread: the desktop repaints on the AWT thread. */
	public void repaint() {
		LwDesktop d = LwToolkit.getDesktop(this);
		if (d != null)
			d.repaint();
	}

	public void validate() {
	}

	public void update(Graphics g) {
		if (opaque && background != null) {
			g.setColor(background);
			g.fillRect(0, 0, width, height);
		}
	}

	public void paint(Graphics g) {
		LwView v = getFace();
		if (v != null)
			v.paint(g, 0, 0, width, height, this);
	}

	/** The view-man key of the face shown now (a button's pressed or normal face). */
	protected String getFaceKey() {
		return null;
	}

	private LwView getFace() {
		return (viewMan == null) ? null : viewMan.getView(getFaceKey());
	}
}
