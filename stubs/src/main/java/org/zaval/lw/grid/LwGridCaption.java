// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.grid;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Hashtable;

import org.zaval.lw.LwCanvas;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.LwView;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwMouseListener;

/**
 * The titles of a grid's columns (on top) or rows (orientation 2, on the left): a text or a view
 * per column or row.
 */
public class LwGridCaption extends LwCanvas implements LwMouseListener {

	private LwGrid grid;
	private boolean rows;
	private Hashtable titles = new Hashtable();

	public LwGridCaption(LwGrid grid) {
		this(grid, LwToolkit.HORIZONTAL);
	}

	public LwGridCaption(LwGrid grid, int orient) {
		this.grid = grid;
		rows = (orient == LwToolkit.VERTICAL);
		setBackground(new Color(0xD0, 0xD0, 0xD0));
	}

	/** Sets the title of column (or row) i: a String or an LwView. */
	public void putTitle(int i, Object title) {
		titles.put(Integer.valueOf(i), title);
		repaint();
	}

	private static Font font() {
		return (Font) LwToolkit.getStaticObj("def.fn");
	}

	private Dimension titleSize(Object t) {
		if (t instanceof LwView)
			return ((LwView) t).getPreferredSize();
		FontMetrics fm = LwToolkit.getFontMetrics(font());
		return new Dimension((t == null) ? 0 : fm.stringWidth(String.valueOf(t)), fm.getHeight());
	}

	protected Dimension calcPreferredSize() {
		Dimension d = new Dimension(0, 0);
		int n = rows ? grid.getModel().getRows() : grid.getModel().getCols();
		for (int i = 0; i < n; i++) {
			Dimension t = titleSize(titles.get(Integer.valueOf(i)));
			d.width = Math.max(d.width, t.width + 6);
			d.height = Math.max(d.height, t.height + 4);
		}
		return d;
	}

	/** The column (or row) under x, y, in caption coordinates, or -1. */
	public int getCaptionAt(int x, int y) {
		return grid.getCellAt(!rows, rows ? y : x);
	}

	public void paint(Graphics g) {
		int n = rows ? grid.getModel().getRows() : grid.getModel().getCols();
		for (int i = 0, p = 0; i < n; i++) {
			int s = rows ? grid.getRowHeight(i) : grid.getColWidth(i);
			if (s > 0) {
				int x = rows ? 0 : p, y = rows ? p : 0, w = rows ? width : s, h = rows ? s : height;
				Object t = titles.get(Integer.valueOf(i));
				Graphics cg = g.create(x, y, w, h);
				if (t instanceof LwView) {
					Dimension d = ((LwView) t).getPreferredSize();
					((LwView) t).paint(cg, (w - d.width) / 2, (h - d.height) / 2, d.width, d.height, this);
				} else if (t != null) {
					FontMetrics fm = LwToolkit.getFontMetrics(font());
					cg.setFont(font());
					cg.setColor(Color.black);
					cg.drawString(String.valueOf(t), 3, (h - fm.getHeight()) / 2 + fm.getAscent());
				}
				cg.dispose();
				g.setColor(Color.gray);
				g.drawRect(x, y, w - 1, h - 1);
			}
			p += s;
		}
	}

	public void mousePressed(LwMouseEvent e) {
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
