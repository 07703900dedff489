// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.misc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import org.zaval.lw.LwCompRender;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.LwView;
import org.zaval.lw.grid.LwGrid;

/**
 * Draws grid cells: a view (e.g. LwCompRender, LwImgRender) is painted, a component is painted at
 * the cell's bounds, anything else is shown as its text.
 */
public class LwGridCompView {

	private static Font font() {
		return (Font) LwToolkit.getStaticObj("def.fn");
	}

	/** The size the cell's content needs. */
	public Dimension getCellSize(Object cell) {
		if (cell == null)
			return new Dimension(0, 0);
		if (cell instanceof LwView)
			return ((LwView) cell).getPreferredSize();
		if (cell instanceof LwComponent)
			return ((LwComponent) cell).getPreferredSize();
		FontMetrics fm = LwToolkit.getFontMetrics(font());
		return new Dimension(fm.stringWidth(String.valueOf(cell)) + 4, fm.getHeight());
	}

	public void paintCell(Graphics g, int x, int y, int w, int h, Object cell, LwGrid grid) {
		if (cell == null)
			return;
		if (cell instanceof LwView)
			((LwView) cell).paint(g, x, y, w, h, grid);
		else if (cell instanceof LwComponent)
			new LwCompRender((LwComponent) cell).paint(g, x, y, w, h, grid);
		else {
			FontMetrics fm = LwToolkit.getFontMetrics(font());
			g.setFont(font());
			g.setColor(Color.black);
			g.drawString(String.valueOf(cell), x + 2, y + (h - fm.getHeight()) / 2 + fm.getAscent());
		}
	}
}
