// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * A text, drawn by its text render, left aligned and vertically centred.
 */
public class LwLabel extends LwCanvas {

	private LwTextRender render;

	public LwLabel() {
		this("");
	}

	public LwLabel(String text) {
		render = new LwTextRender(text);
		setInsets(1, 2, 1, 2);
	}

	public String getText() {
		return render.getText();
	}

	public void setText(String s) {
		render.setText(s);
		repaint();
	}

	public LwTextRender getTextRender() {
		return render;
	}

	public void setForeground(Color c) {
		render.setForeground(c);
		repaint();
	}

	protected Dimension calcPreferredSize() {
		Dimension d = render.getPreferredSize();
		d.height = Math.max(d.height, render.getFontMetrics().getHeight());
		return d;
	}

	public void paint(Graphics g) {
		super.paint(g);
		Insets i = getInsets();
		int h = height - i.top - i.bottom;
		render.paint(g, i.left + getTextOffset(), i.top + Math.max(0, (h - render.getPreferredSize().height) / 2),
				width - i.left - i.right, h, this);
	}

	/** How far the text is shifted left or right, e.g. to keep a text field's caret in view. */
	protected int getTextOffset() {
		return 0;
	}
}
