// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.data;

/**
 * Items arranged as a tree.
 */
public interface TreeModel {

	Item getRoot();

	/** Appends child below parent; a null parent makes child the root. */
	void add(Item parent, Item child);

	/** Throws IndexOutOfBoundsException when the item has no child at index. */
	Item getChildAt(Item item, int index);

	int getChildrenCount(Item item);

	Item getParent(Item item);
}
