// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Hashtable;

/**
 * Rows and columns filled row by row in the order the children were added. A column is as wide as
 * its widest child, a row as high as its highest. The stretch mask shares the extra room: 1 the
 * width between the columns, 2 the height between the rows. In its cell a child follows its
 * LwConstraints; one added without them fills the cell. A stretched grid narrower or lower than
 * its children need shrinks its cells to fit.
 */
public class LwGridLayout implements LwLayout {

	private static final LwConstraints DEFAULT = new LwConstraints();

	private int rows, cols, stretch;
	private Hashtable constraints = new Hashtable();

	public LwGridLayout(int rows, int cols) {
		this(rows, cols, 0);
	}

	public LwGridLayout(int rows, int cols, int stretch) {
		this.rows = rows;
		this.cols = cols;
		this.stretch = stretch;
	}

	public void componentAdded(Object id, Layoutable lw, int index) {
		if (id instanceof LwConstraints)
			constraints.put(lw, id);
	}

	public void componentRemoved(Layoutable lw, int index) {
		constraints.remove(lw);
	}

	private LwConstraints getConstraints(Layoutable lw) {
		LwConstraints c = (LwConstraints) constraints.get(lw);
		return (c == null) ? DEFAULT : c;
	}

	private int colCount(LayoutContainer t) {
		if (cols > 0)
			return cols;
		return Math.max(1, (t.count() + rows - 1) / Math.max(1, rows));
	}

	private int rowCount(LayoutContainer t) {
		return Math.max(rows, (t.count() + colCount(t) - 1) / colCount(t));
	}

	/** The cell size each child needs, margins included: widths [0], heights [1]. */
	private int[][] sizes(LayoutContainer t) {
		int nc = colCount(t), nr = rowCount(t);
		int[][] s = new int[][] { new int[nc], new int[nr] };
		for (int i = 0; i < t.count(); i++) {
			Layoutable l = t.get(i);
			if (!l.isVisible())
				continue;
			Dimension d = l.getPreferredSize();
			Insets m = getConstraints(l).insets;
			s[0][i % nc] = Math.max(s[0][i % nc], d.width + m.left + m.right);
			s[1][i / nc] = Math.max(s[1][i / nc], d.height + m.top + m.bottom);
		}
		return s;
	}

	private static int sum(int[] a) {
		int n = 0;
		for (int i = 0; i < a.length; i++)
			n += a[i];
		return n;
	}

	/** Adds extra to the sizes, evenly; a negative extra takes room away, down to nothing. */
	private static void share(int[] a, int extra) {
		if (extra == 0 || a.length == 0)
			return;
		int rest = extra % a.length;
		for (int i = 0; i < a.length; i++)
			a[i] = Math.max(0, a[i] + extra / a.length + ((i < Math.abs(rest)) ? Integer.signum(rest) : 0));
	}

	public Dimension calcPreferredSize(LayoutContainer target) {
		int[][] s = sizes(target);
		return new Dimension(sum(s[0]), sum(s[1]));
	}

	public void layout(LayoutContainer target) {
		Insets in = target.getInsets();
		int[][] s = sizes(target);
		int nc = s[0].length;
		if ((stretch & LwToolkit.HORIZONTAL) != 0)
			share(s[0], target.getWidth() - in.left - in.right - sum(s[0]));
		if ((stretch & LwToolkit.VERTICAL) != 0)
			share(s[1], target.getHeight() - in.top - in.bottom - sum(s[1]));
		int y = in.top;
		for (int r = 0; r < s[1].length; r++) {
			int x = in.left;
			for (int c = 0; c < nc; c++) {
				int i = r * nc + c;
				if (i < target.count()) {
					Layoutable l = target.get(i);
					LwConstraints lc = getConstraints(l);
					Insets m = lc.insets;
					int cw = s[0][c] - m.left - m.right, ch = s[1][r] - m.top - m.bottom;
					Dimension d = l.getPreferredSize();
					int w = ((lc.fill & LwToolkit.HORIZONTAL) != 0) ? cw : Math.min(cw, d.width);
					int h = ((lc.fill & LwToolkit.VERTICAL) != 0) ? ch : Math.min(ch, d.height);
					int dx = (lc.ax == LwToolkit.LEFT) ? 0 : (lc.ax == LwToolkit.RIGHT) ? cw - w : (cw - w) / 2;
					l.setLocation(x + m.left + dx, y + m.top + (ch - h) / 2);
					l.setSize(w, h);
				}
				x += s[0][c];
			}
			y += s[1][r];
		}
	}
}
