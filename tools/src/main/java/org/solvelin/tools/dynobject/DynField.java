package org.solvelin.tools.dynobject;

/**
 * A field of a DynStruct: its name, the name of its type and whether it must have a value.
 */
public class DynField {

	private String name;
	private String type;
	private boolean mandatory = false;

	public DynField(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
}
