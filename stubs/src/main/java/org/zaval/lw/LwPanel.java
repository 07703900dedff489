// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Dimension;
import java.util.Vector;

/**
 * Base of every container. Children keep their insertion order; the layout places them when the
 * desktop validates before painting. Without a layout children keep the bounds set on them.
 */
public class LwPanel extends LwCanvas implements LwContainer {

	private Vector children = new Vector();
	private Vector constraints = new Vector();
	private LwLayout layout;

	public LwPanel() {
		layout = getDefaultLayout();
	}

	/** The layout a new panel starts with; none keeps the bounds set on the children. */
	protected LwLayout getDefaultLayout() {
		return null;
	}

	public void add(LwComponent c) {
		insert(count(), null, c);
	}

	public void add(Object constraint, LwComponent c) {
		insert(count(), constraint, c);
	}

	public void insert(int i, LwComponent c) {
		insert(i, null, c);
	}

	/**
	 * Adds c at index i, taking it out of its former parent. With a border layout (or a container
	 * laying itself out) a child added at an occupied slot replaces the one there.
	 */
	protected void insert(int i, Object constraint, LwComponent c) {
		if (c.getLwParent() != null)
			c.getLwParent().remove(c);
		if (constraint != null && (layout instanceof LwBorderLayout || layout == this)) {
			for (int j = count() - 1; j >= 0; j--) {
				if (constraint.equals(constraints.elementAt(j))) {
					remove(j);
					if (j < i)
						i--;
				}
			}
		}
		children.insertElementAt(c, i);
		constraints.insertElementAt(constraint, i);
		c.setLwParent(this);
		if (layout != null)
			layout.componentAdded(constraint, c, i);
		repaint();
	}

	public void remove(LwComponent c) {
		int i = indexOf(c);
		if (i >= 0)
			remove(i);
	}

	public void remove(int i) {
		LwDesktop d = LwToolkit.getDesktop(this);
		LwComponent c = (LwComponent) children.elementAt(i);
		if (d != null)
			d.componentRemoved(c);
		children.removeElementAt(i);
		constraints.removeElementAt(i);
		c.setLwParent(null);
		if (layout != null)
			layout.componentRemoved(c, i);
		repaint();
	}

	public void removeAll() {
		for (int i = count() - 1; i >= 0; i--)
			remove(i);
	}

	public int count() {
		return children.size();
	}

	public LwComponent get(int i) {
		return (LwComponent) children.elementAt(i);
	}

	public int indexOf(LwComponent c) {
		return children.indexOf(c);
	}

	/** The constraint the child at i was added with, or null. */
	protected Object getConstraints(int i) {
		return constraints.elementAt(i);
	}

	/** Sets the layout and tells it of the children already there. */
	public void setLwLayout(LwLayout l) {
		layout = l;
		if (l != null)
			for (int i = 0; i < count(); i++)
				l.componentAdded(getConstraints(i), get(i), i);
		repaint();
	}

	public LwLayout getLwLayout() {
		return layout;
	}

	protected Dimension calcPreferredSize() {
		if (layout != null)
			return layout.calcPreferredSize(this);
		Dimension d = new Dimension(0, 0);
		for (int i = 0; i < count(); i++) {
			LwComponent c = get(i);
			d.width = Math.max(d.width, c.getX() + c.getWidth());
			d.height = Math.max(d.height, c.getY() + c.getHeight());
		}
		return d;
	}

	/** Lays out this container, then its visible children. */
	public void validate() {
		if (layout != null)
			layout.layout(this);
		for (int i = 0; i < count(); i++)
			if (get(i).isVisible())
				get(i).validate();
	}
}
