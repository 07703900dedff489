package org.solvelin.tools.dynobject;

import java.util.Vector;

/**
 * A named definition of the fields an object keeps, such as the fields a persistent class saves.
 */
public class DynStruct {

	private String name;
	private String description;
	private Vector fields = new Vector();

	public DynStruct(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public DynField addDynFieldBoolean(String name) {
		return addDynField(name, "Boolean");
	}

	public DynField addDynFieldInt(String name) {
		return addDynField(name, "Integer");
	}

	private DynField addDynField(String name, String type) {
		DynField field = new DynField(name, type);
		fields.add(field);
		return field;
	}
}
