// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Dimension;

/**
 * Places the children of a container. The container tells it of every child added or removed.
 */
public interface LwLayout {

	void componentAdded(Object constraint, Layoutable lw, int index);

	void componentRemoved(Layoutable lw, int index);

	Dimension calcPreferredSize(LayoutContainer target);

	void layout(LayoutContainer target);
}
