// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Color;
import java.awt.Graphics;

import org.zaval.lw.event.LwActionListener;
import org.zaval.lw.event.LwActionSupport;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwMouseListener;

/**
 * A list of items with one selected item (none at first). select(i) always calls the selection
 * listeners with (list, Integer(i)); adding and removing items neither selects nor calls them.
 */
public abstract class LwAList extends LwPanel implements LwMouseListener, LwComposite {

	private LwActionSupport support = new LwActionSupport();
	private int selected = -1;

	public abstract Object getItem(int i);

	public abstract int getItemIdxAt(int x, int y);

	public abstract int getItemX(int i);

	public abstract int getItemY(int i);

	public abstract void insertItem(int i, Object o);

	public abstract int itemCount();

	public abstract void removeAllItems();

	public abstract void removeItem(int i);

	protected abstract int itemH(int i);

	protected abstract int itemW(int i);

	protected LwLayout getDefaultLayout() {
		return new LwListLayout(0);
	}

	public void addItem(Object o) {
		insertItem(itemCount(), o);
	}

	public int getLines() {
		return itemCount();
	}

	public void addSelectionListener(LwActionListener l) {
		support.addListener(l);
	}

	public int getSelectedIndex() {
		return selected;
	}

	public Object getSelected() {
		return (selected < 0) ? null : getItem(selected);
	}

	/** Selects item i (-1 for none) and tells the listeners; an index out of range is ignored. */
	public void select(int i) {
		if (i < -1 || i >= itemCount())
			return;
		selected = i;
		repaint();
		support.perform(this, Integer.valueOf(i));
	}

	/** Selects without telling the listeners. */
	void selectQuiet(int i) {
		selected = i;
		repaint();
	}

	protected void insert(int i, Object constraint, LwComponent c) {
		super.insert(i, constraint, c);
		if (selected >= i)
			selected++;
	}

	public void remove(int i) {
		super.remove(i);
		if (selected == i)
			selected = -1;
		else if (selected > i)
			selected--;
	}

	public boolean catchInput(LwComponent child) {
		return true;
	}

	public boolean canHaveFocus() {
		return true;
	}

	/** Marks the selected item. */
	public void update(Graphics g) {
		super.update(g);
		if (selected >= 0 && selected < itemCount()) {
			g.setColor(new Color(0xB0, 0xC8, 0xF0));
			g.fillRect(getItemX(selected), getItemY(selected), itemW(selected), itemH(selected));
		}
	}

	public void mousePressed(LwMouseEvent e) {
		int i = getItemIdxAt(e.getX(), e.getY());
		if (i >= 0)
			select(i);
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
