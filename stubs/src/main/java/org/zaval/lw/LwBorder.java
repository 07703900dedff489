// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * A border of one of the given types, drawn with up to three colours.
 */
public class LwBorder extends LwView {

	public static final int RAISED = 1;
	public static final int SUNKEN = 2;
	public static final int ETCHED = 3;
	public static final int PLAIN = 4;

	private int type;
	private Color light, dark, line;

	public LwBorder(int type) {
		this(type, Color.white, Color.gray, Color.darkGray);
	}

	public LwBorder(int type, Color light, Color dark, Color line) {
		this.type = type;
		this.light = light;
		this.dark = dark;
		this.line = line;
	}

	public Insets getInsets() {
		int n = (type == PLAIN) ? 1 : 2;
		return new Insets(n, n, n, n);
	}

	public void paint(Graphics g, int x, int y, int w, int h, Layoutable owner) {
		int r = x + w - 1, b = y + h - 1;
		switch (type) {
		case RAISED:
		case SUNKEN:
			Color tl = (type == RAISED) ? light : line, br = (type == RAISED) ? line : light;
			g.setColor(tl);
			g.drawLine(x, y, r, y);
			g.drawLine(x, y, x, b);
			g.setColor(br);
			g.drawLine(x, b, r, b);
			g.drawLine(r, y, r, b);
			g.setColor(dark);
			if (type == RAISED) {
				g.drawLine(x + 1, b - 1, r - 1, b - 1);
				g.drawLine(r - 1, y + 1, r - 1, b - 1);
			} else {
				g.drawLine(x + 1, y + 1, r - 1, y + 1);
				g.drawLine(x + 1, y + 1, x + 1, b - 1);
			}
			break;
		case ETCHED:
			g.setColor(dark);
			g.drawRect(x, y, w - 2, h - 2);
			g.setColor(light);
			g.drawRect(x + 1, y + 1, w - 2, h - 2);
			break;
		default:
			g.setColor(line);
			g.drawRect(x, y, w - 1, h - 1);
		}
	}
}
