package org.solvelin.tools.dynobject;

/**
 * An object whose definition is a DynClass.
 */
public class DynObject {

	private DynClass dynClass;

	public DynObject(DynClass dynClass) {
		this.dynClass = dynClass;
	}

	public DynClass getDynClass() {
		return dynClass;
	}
}
