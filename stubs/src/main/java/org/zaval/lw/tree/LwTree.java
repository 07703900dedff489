// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.tree;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import org.zaval.data.Item;
import org.zaval.data.TreeModel;
import org.zaval.lw.LwCanvas;
import org.zaval.lw.event.LwActionListener;
import org.zaval.lw.event.LwActionSupport;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwMouseListener;
import org.zaval.lw.misc.LwCustomTreeEditor;
import org.zaval.lw.misc.LwCustomTreeView;

/**
 * Shows a tree model as indented rows, root first; an expanded item shows its children. A press
 * on an item's box expands or collapses it; releasing the mouse on an item selects it, which calls
 * the selection listeners with (tree, item). The model is read again at each paint.
 */
public class LwTree extends LwCanvas implements LwMouseListener {

	private static final int INDENT = 16, BOX = 9;

	private TreeModel model;
	private Hashtable collapsed = new Hashtable(), expanded = new Hashtable();
	private Item selected;
	private LwCustomTreeView view = new LwCustomTreeView();
	private LwActionSupport support = new LwActionSupport();
	private Color selColor = new Color(0xB0, 0xC8, 0xF0);

	public LwTree(TreeModel model) {
		this.model = model;
		setBackground(Color.white);
	}

	public TreeModel getModel() {
		return model;
	}

	/** Replaces the model; the selection and expansion start anew. */
	public void setModel(TreeModel m) {
		model = m;
		selected = null;
		collapsed.clear();
		expanded.clear();
		repaint();
	}

	public void setViewProvider(LwCustomTreeView v) {
		view = v;
		repaint();
	}

	public void setEditorProvider(LwCustomTreeEditor e) {
	}

	/** Colour of the selected item (slot 1). */
	public void setColor(int slot, Color c) {
		if (slot == 1)
			selColor = c;
		repaint();
	}

	public void addSelectionListener(LwActionListener l) {
		support.addListener(l);
	}

	public Item getSelectedItem() {
		return selected;
	}

	public void select(Item item) {
		selected = item;
		repaint();
		support.perform(this, item);
	}

	/** The root is expanded until collapsed, other items are collapsed until expanded. */
	public boolean isOpen(Item item) {
		return (item == model.getRoot()) ? !collapsed.containsKey(item) : expanded.containsKey(item);
	}

	private void toggle(Item item) {
		Hashtable t = (item == model.getRoot()) ? collapsed : expanded;
		if (t.remove(item) == null)
			t.put(item, item);
		repaint();
	}

	/** The shown items in order; rows of the same index hold their depth. */
	private Vector rows(Vector depths) {
		Vector v = new Vector();
		if (model != null && model.getRoot() != null)
			addRows(model.getRoot(), 0, v, depths);
		return v;
	}

	private void addRows(Item item, int depth, Vector v, Vector depths) {
		v.addElement(item);
		depths.addElement(Integer.valueOf(depth));
		if (isOpen(item))
			for (int i = 0; i < model.getChildrenCount(item); i++)
				addRows(model.getChildAt(item, i), depth + 1, v, depths);
	}

	private int rowHeight() {
		int h = BOX + 4;
		Vector v = rows(new Vector());
		for (int i = 0; i < v.size(); i++)
			h = Math.max(h, view.getItemSize((Item) v.elementAt(i)).height + 2);
		return h;
	}

	protected Dimension calcPreferredSize() {
		Vector d = new Vector(), v = rows(d);
		int w = 0;
		for (int i = 0; i < v.size(); i++)
			w = Math.max(w, (((Integer) d.elementAt(i)).intValue() + 1) * INDENT + view.getItemSize((Item) v.elementAt(i)).width);
		return new Dimension(w, v.size() * rowHeight());
	}

	private int rowAt(int y) {
		return (y - getInsets().top) / rowHeight();
	}

	/** The item shown at x, y (tree coordinates), or null. */
	public Item getItemAt(int x, int y) {
		Vector v = rows(new Vector());
		int r = rowAt(y);
		return (y < getInsets().top || r >= v.size()) ? null : (Item) v.elementAt(r);
	}

	/** True when x lies on the expand box of the row at depth. */
	private static boolean onBox(int x, int depth) {
		return x >= depth * INDENT && x < depth * INDENT + INDENT;
	}

	public void paint(Graphics g) {
		Insets in = getInsets();
		Vector d = new Vector(), v = rows(d);
		int rh = rowHeight();
		for (int i = 0; i < v.size(); i++) {
			Item item = (Item) v.elementAt(i);
			int depth = ((Integer) d.elementAt(i)).intValue(), x = in.left + depth * INDENT, y = in.top + i * rh;
			Dimension s = view.getItemSize(item);
			if (item == selected) {
				g.setColor(selColor);
				g.fillRect(x + INDENT, y, s.width, rh);
			}
			if (model.getChildrenCount(item) > 0) {
				int bx = x + (INDENT - BOX) / 2, by = y + (rh - BOX) / 2;
				g.setColor(Color.white);
				g.fillRect(bx, by, BOX - 1, BOX - 1);
				g.setColor(Color.gray);
				g.drawRect(bx, by, BOX - 1, BOX - 1);
				g.setColor(Color.black);
				g.drawLine(bx + 2, by + BOX / 2, bx + BOX - 3, by + BOX / 2);
				if (!isOpen(item))
					g.drawLine(bx + BOX / 2, by + 2, bx + BOX / 2, by + BOX - 3);
			}
			view.paintItem(g, x + INDENT, y, s.width, rh, item);
		}
	}

	private int depthAt(int y) {
		Vector d = new Vector();
		rows(d);
		return ((Integer) d.elementAt(rowAt(y))).intValue();
	}

	/** A press on an item's box expands or collapses it. */
	public void mousePressed(LwMouseEvent e) {
		Item item = getItemAt(e.getX(), e.getY());
		if (item != null && onBox(e.getX() - getInsets().left, depthAt(e.getY())) && model.getChildrenCount(item) > 0)
			toggle(item);
	}

	/** Releasing on an item (not on its box) selects it. */
	public void mouseReleased(LwMouseEvent e) {
		Item item = getItemAt(e.getX(), e.getY());
		if (item != null && !onBox(e.getX() - getInsets().left, depthAt(e.getY())))
			select(item);
	}

	public void mouseClicked(LwMouseEvent e) {
	}

	public void mouseEntered(LwMouseEvent e) {
	}

	public void mouseExited(LwMouseEvent e) {
	}
}
