package org.solvelin.tools.dynobject;

/**
 * Makes dynamic classes and their objects. A name may be defined again; each call gives a new
 * definition.
 */
public class DynObjectManager {

	public DynClass createDynClass(String name, String description) {
		return new DynClass(name, description);
	}

	public DynObject createDynObject(DynClass dynClass) {
		return new DynObject(dynClass);
	}
}
