package org.solvelin.tools.dynobject;

/**
 * The named definition that a DynObject belongs to.
 */
public class DynClass {

	private String name;
	private String description;

	public DynClass(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}
}
