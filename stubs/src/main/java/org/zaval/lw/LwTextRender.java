// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Text, one or more lines, in a font and colour.
 */
public class LwTextRender extends LwView {

	private String text;
	private Font font;
	private Color color = Color.black;

	public LwTextRender(String text) {
		setText(text);
	}

	/** The text model of this render, which is the render itself. */
	public LwTextRender getTextModel() {
		return this;
	}

	public String getText() {
		return text;
	}

	public void setText(String s) {
		text = (s == null) ? "" : s;
	}

	public Font getFont() {
		return (font == null) ? (Font) LwToolkit.getStaticObj("def.fn") : font;
	}

	public void setFont(Font f) {
		font = f;
	}

	public Color getForeground() {
		return color;
	}

	public void setForeground(Color c) {
		color = c;
	}

	public FontMetrics getFontMetrics() {
		return LwToolkit.getFontMetrics(getFont());
	}

	/** The text split at its line ends. */
	public Vector getLines() {
		Vector v = new Vector();
		int start = 0, i;
		while ((i = text.indexOf('\n', start)) >= 0) {
			v.addElement(text.substring(start, i));
			start = i + 1;
		}
		v.addElement(text.substring(start));
		return v;
	}

	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics();
		Vector lines = getLines();
		int w = 0;
		for (int i = 0; i < lines.size(); i++)
			w = Math.max(w, fm.stringWidth((String) lines.elementAt(i)));
		return new Dimension(w, fm.getHeight() * lines.size());
	}

	public void paint(Graphics g, int x, int y, int w, int h, Layoutable owner) {
		FontMetrics fm = getFontMetrics();
		g.setFont(getFont());
		g.setColor(color);
		Vector lines = getLines();
		for (int i = 0; i < lines.size(); i++)
			g.drawString((String) lines.elementAt(i), x, y + fm.getAscent() + i * fm.getHeight());
	}
}
