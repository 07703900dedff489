// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

/**
 * A component holding children in insertion order, placed by its layout.
 */
public interface LwContainer extends LwComponent, LayoutContainer {

	void add(LwComponent c);

	void add(Object constraint, LwComponent c);

	void insert(int i, LwComponent c);

	void remove(LwComponent c);

	void remove(int i);

	void removeAll();

	LwComponent get(int i);

	int indexOf(LwComponent c);

	void setLwLayout(LwLayout l);

	LwLayout getLwLayout();
}
