// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.data.event;

import org.zaval.data.Item;

/**
 * Told of changes of a tree model.
 */
public interface TreeListener {

	void itemInserted(Object src, Item item);

	void itemModified(Object src, Item item);

	void itemRemoved(Object src, Item item);
}
