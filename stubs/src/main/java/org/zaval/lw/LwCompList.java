// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

/**
 * A list whose items are its child components; other objects are added as labels.
 */
public class LwCompList extends LwAList {

	public LwCompList() {
		setBackground(java.awt.Color.white);
	}

	/** The flag is accepted for the callers' sake and changes nothing here. */
	public LwCompList(boolean flag) {
		this();
	}

	public Object getItem(int i) {
		return get(i);
	}

	public int getItemIdxAt(int x, int y) {
		for (int i = 0; i < count(); i++) {
			LwComponent c = get(i);
			if (c.isVisible() && LwLayer.contains(c, x, y))
				return i;
		}
		return -1;
	}

	public int getItemX(int i) {
		return get(i).getX();
	}

	public int getItemY(int i) {
		return get(i).getY();
	}

	public void insertItem(int i, Object o) {
		insert(i, (o instanceof LwComponent) ? (LwComponent) o : new LwLabel(String.valueOf(o)));
	}

	public int itemCount() {
		return count();
	}

	public void removeAllItems() {
		removeAll();
	}

	public void removeItem(int i) {
		remove(i);
	}

	protected int itemH(int i) {
		return get(i).getHeight();
	}

	protected int itemW(int i) {
		return get(i).getWidth();
	}
}
