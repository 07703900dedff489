// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

/**
 * A lightweight component: painted on its desktop, located in its parent's coordinates.
 */
public interface LwComponent extends Layoutable {

	LwContainer getLwParent();

	void setLwParent(LwContainer p);

	Point getLocation();

	void setPSSize(int w, int h);

	boolean isOpaque();

	void setOpaque(boolean b);

	Color getBackground();

	void setBackground(Color c);

	void setVisible(boolean b);

	boolean isEnabled();

	void setEnabled(boolean b);

	Insets getInsets();

	void setInsets(int top, int left, int bottom, int right);

	LwViewMan getViewMan(boolean create);

	void setViewMan(LwViewMan man);

	/** True when a press on the component gives it the key focus. */
	boolean canHaveFocus();

	void requestFocus();

	void repaint();

	void validate();

	/** Fills the background; the graphics origin is the component's corner. */
	void update(Graphics g);

	/** Paints the content; the children are painted after it. */
	void paint(Graphics g);
}
