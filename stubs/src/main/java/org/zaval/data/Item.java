// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.data;

/**
 * A node of a tree model: holds one value.
 */
public class Item {

	private Object value;

	public Item() {
	}

	public Item(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void resetValue(Object value) {
		this.value = value;
	}

	public String toString() {
		return String.valueOf(getValue());
	}
}
