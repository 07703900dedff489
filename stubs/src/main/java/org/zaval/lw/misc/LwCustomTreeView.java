// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.misc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import org.zaval.data.Item;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.LwView;

/**
 * Draws tree items: a CItem as its check mark and text, any other item as its text.
 */
public class LwCustomTreeView {

	private static final int ICON = 16;

	private Font font;

	public void setDefFont(Font f) {
		font = f;
	}

	private Font getFont(Item item) {
		if (item instanceof CItem && ((CItem) item).getFont() != null)
			return ((CItem) item).getFont();
		return (font == null) ? (Font) LwToolkit.getStaticObj("def.fn") : font;
	}

	private static String text(Item item) {
		return (item instanceof CItem) ? ((CItem) item).getText() : item.toString();
	}

	public Dimension getItemSize(Item item) {
		FontMetrics fm = LwToolkit.getFontMetrics(getFont(item));
		int w = fm.stringWidth(text(item)) + 4, h = fm.getHeight();
		if (item instanceof CItem) {
			w += ICON;
			h = Math.max(h, ICON);
		}
		return new Dimension(w, h);
	}

	public void paintItem(Graphics g, int x, int y, int w, int h, Item item) {
		if (item instanceof CItem) {
			LwView v = LwToolkit.getView(((CItem) item).isChecked() ? "ch.on" : "ch.off");
			v.paint(g, x, y, ICON, h, null);
			x += ICON;
		}
		Font f = getFont(item);
		FontMetrics fm = LwToolkit.getFontMetrics(f);
		g.setFont(f);
		g.setColor(Color.black);
		g.drawString(text(item), x + 2, y + (h - fm.getHeight()) / 2 + fm.getAscent());
	}
}
