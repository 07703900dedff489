// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.grid;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import org.zaval.data.Matrix;
import org.zaval.lw.LayoutContainer;
import org.zaval.lw.Layoutable;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwLayout;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.event.LwChildrenListener;
import org.zaval.lw.event.LwKeyEvent;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwMouseListener;
import org.zaval.lw.event.LwVCLEvent;
import org.zaval.lw.misc.LwGridCompView;

/**
 * Shows the cells of a matrix in rows and columns, with optional captions on top (TOP_CAPTION_EL)
 * and left (LEFT_CAPTION_EL) and a corner (STUB_EL). A press selects a cell's row and, when the
 * editor provider agrees, opens the cell's editor over it; the next press elsewhere, or Enter in
 * the editor, stores the edited value.
 */
public class LwGrid extends LwPanel implements LwLayout, LwMouseListener, LwChildrenListener {

	public static final Object TOP_CAPTION_EL = "top";
	public static final Object LEFT_CAPTION_EL = "left";
	public static final Object STUB_EL = "stub";

	private static final Object EDITOR_EL = "editor";

	private Matrix model;
	private Hashtable colWidths = new Hashtable();
	private boolean psMetric;
	private Color[] colors = { Color.lightGray, new Color(0xB0, 0xC8, 0xF0), null };
	private LwEditorProvider editors;
	private LwGridCompView views = new LwGridCompView();
	private LwComponent top, left, stub, editor;
	private int row = -1, col = -1, editRow, editCol;

	public LwGrid(Matrix model) {
		this.model = model;
		setLwLayout(this);
		setBackground(Color.white);
	}

	public Matrix getModel() {
		return model;
	}

	/** Replaces the matrix, stopping any editing. */
	public void setModel(Matrix m) {
		stopEditing(false);
		model = m;
		if (row >= m.getRows())
			row = -1;
		repaint();
	}

	/** Sets a column's width; 0 hides the column. */
	public void setColWidth(int col, int w) {
		colWidths.put(Integer.valueOf(col), Integer.valueOf(w));
		repaint();
	}

	/** Sizes rows and unset columns by the cells' content instead of fixed sizes. */
	public void usePsMetric(boolean b) {
		psMetric = b;
		repaint();
	}

	/** Colour of the grid lines (0), the selected row (1) or the cells' background (2). */
	public void setColor(int slot, Color c) {
		colors[slot] = c;
		repaint();
	}

	public void setEditorProvider(LwEditorProvider p) {
		editors = p;
	}

	public void setViewProvider(LwGridCompView v) {
		views = v;
		repaint();
	}

	/** The grid keeps its position itself. */
	public LwGrid getPosController() {
		return this;
	}

	/** The selected row, or -1. */
	public int getCurrentLine() {
		return row;
	}

	// metrics

	public int getColWidth(int c) {
		Integer w = (Integer) colWidths.get(Integer.valueOf(c));
		if (w != null)
			return w.intValue();
		if (!psMetric)
			return 80;
		int max = 20;
		for (int r = 0; r < model.getRows(); r++)
			max = Math.max(max, views.getCellSize(model.get(r, c)).width + 4);
		return max;
	}

	public int getRowHeight(int r) {
		int h = LwToolkit.getFontMetrics((Font) LwToolkit.getStaticObj("def.fn")).getHeight() + 4;
		if (psMetric)
			for (int c = 0; c < model.getCols(); c++)
				if (getColWidth(c) > 0)
					h = Math.max(h, views.getCellSize(model.get(r, c)).height + 2);
		return h;
	}

	/** Where the cells start, in grid coordinates: x [0], y [1]. */
	private int[] origin() {
		Insets in = getInsets();
		return new int[] { in.left + ((left == null) ? 0 : left.getPreferredSize().width),
				in.top + ((top == null) ? 0 : top.getPreferredSize().height) };
	}

	/** x of column c's left edge from the first column, or y of row c's top edge. */
	public int getCellOffset(boolean column, int c) {
		int p = 0;
		for (int i = 0; i < c; i++)
			p += column ? getColWidth(i) : getRowHeight(i);
		return p;
	}

	/** The column (or row) at an offset from the first one, or -1. */
	public int getCellAt(boolean column, int p) {
		if (p < 0)
			return -1;
		int n = column ? model.getCols() : model.getRows();
		for (int i = 0, a = 0; i < n; i++) {
			int s = column ? getColWidth(i) : getRowHeight(i);
			if (p < a + s)
				return i;
			a += s;
		}
		return -1;
	}

	// layout

	public void componentAdded(Object id, Layoutable lw, int index) {
		if (TOP_CAPTION_EL.equals(id))
			top = (LwComponent) lw;
		else if (LEFT_CAPTION_EL.equals(id))
			left = (LwComponent) lw;
		else if (STUB_EL.equals(id))
			stub = (LwComponent) lw;
	}

	public void componentRemoved(Layoutable lw, int index) {
		if (lw == top)
			top = null;
		if (lw == left)
			left = null;
		if (lw == stub)
			stub = null;
	}

	public Dimension calcPreferredSize(LayoutContainer c) {
		int[] o = origin();
		Insets in = getInsets();
		return new Dimension(o[0] - in.left + getCellOffset(true, model.getCols()), o[1] - in.top
				+ getCellOffset(false, model.getRows()));
	}

	public void layout(LayoutContainer c) {
		Insets in = getInsets();
		int[] o = origin();
		int w = getCellOffset(true, model.getCols()), h = getCellOffset(false, model.getRows());
		if (top != null) {
			top.setLocation(o[0], in.top);
			top.setSize(w, o[1] - in.top);
		}
		if (left != null) {
			left.setLocation(in.left, o[1]);
			left.setSize(o[0] - in.left, h);
		}
		if (stub != null) {
			stub.setLocation(in.left, in.top);
			stub.setSize(o[0] - in.left, o[1] - in.top);
		}
		if (editor != null) {
			editor.setLocation(o[0] + getCellOffset(true, editCol), o[1] + getCellOffset(false, editRow));
			editor.setSize(getColWidth(editCol), getRowHeight(editRow));
		}
	}

	// painting

	public void paint(Graphics g) {
		int[] o = origin();
		int w = getCellOffset(true, model.getCols()), y = o[1];
		if (colors[2] != null) {
			g.setColor(colors[2]);
			g.fillRect(o[0], o[1], w, getCellOffset(false, model.getRows()));
		}
		for (int r = 0; r < model.getRows(); r++) {
			int h = getRowHeight(r), x = o[0];
			if (r == row && colors[1] != null) {
				g.setColor(colors[1]);
				g.fillRect(x, y, w, h);
			}
			for (int c = 0; c < model.getCols(); c++) {
				int cw = getColWidth(c);
				if (cw > 0) {
					Graphics cg = g.create(x, y, cw, h);
					views.paintCell(cg, 0, 0, cw, h, model.get(r, c), this);
					cg.dispose();
					if (colors[0] != null) {
						g.setColor(colors[0]);
						g.drawRect(x, y, cw - 1, h - 1);
					}
				}
				x += cw;
			}
			y += h;
		}
	}

	// editing

	public void mousePressed(LwMouseEvent e) {
		stopEditing(true);
		int[] o = origin();
		int r = getCellAt(false, e.getY() - o[1]), c = getCellAt(true, e.getX() - o[0]);
		if (r < 0 || c < 0)
			return;
		row = r;
		col = c;
		repaint();
		if (editors != null && editors.shouldStartEdit(r, c, e)) {
			LwComponent ed = editors.getEditor(r, c, model.get(r, c));
			if (ed != null) {
				editor = ed;
				editRow = r;
				editCol = c;
				add(EDITOR_EL, ed);
				ed.requestFocus();
			}
		}
	}

	/** Closes the editor; with apply the provider's edited value goes into the matrix. */
	public void stopEditing(boolean apply) {
		LwComponent ed = editor;
		if (ed == null)
			return;
		editor = null;
		remove(ed);
		if (apply && editRow < model.getRows())
			model.put(editRow, editCol, editors.fetchEditedValue(editRow, editCol, model.get(editRow, editCol), ed));
		repaint();
	}

	/** Enter in the editor stores its value. */
	public void childPerformed(LwVCLEvent e) {
		if (e.getID() == LwKeyEvent.KEY_PRESSED && e.getSource() == editor && ((LwKeyEvent) e).getKeyCode() == KeyEvent.VK_ENTER)
			stopEditing(true);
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
