// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.data;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Tree model kept in two tables: children by item and parent by item.
 */
public class Tree implements TreeModel {

	private Item root;
	private Hashtable children = new Hashtable();
	private Hashtable parents = new Hashtable();

	public Tree() {
	}

	public Tree(Item root) {
		this.root = root;
	}

	public Item getRoot() {
		return root;
	}

	public void add(Item parent, Item child) {
		if (parent == null) {
			root = child;
			return;
		}
		Vector v = (Vector) children.get(parent);
		if (v == null) {
			v = new Vector();
			children.put(parent, v);
		}
		v.addElement(child);
		parents.put(child, parent);
	}

	public Item getChildAt(Item item, int index) {
		Vector v = (Vector) children.get(item);
		if (v == null)
			throw new IndexOutOfBoundsException("no children");
		return (Item) v.elementAt(index);
	}

	public int getChildrenCount(Item item) {
		Vector v = (Vector) children.get(item);
		return (v == null) ? 0 : v.size();
	}

	public Item getParent(Item item) {
		return (Item) parents.get(item);
	}
}
