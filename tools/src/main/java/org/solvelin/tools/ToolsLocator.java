/*
 * Single shared locator for the tool managers: a static block registers four manager classes under
 * the name constants when the class loads, and the static getters look each one up by name on the
 * one instance and cast it to its type.
 */
package org.solvelin.tools;

import org.solvelin.tools.dataTypes.DataTypesManager;
import org.solvelin.tools.dynobject.DynObjectManager;
import org.solvelin.tools.extensionpoint.ExtensionPointManager;
import org.solvelin.tools.locator.AbstractLocator;
import org.solvelin.tools.locator.LocatorException;
import org.solvelin.tools.persistence.PersistenceManager;

/**
 * Locator of the tools' own managers. The defaults are registered when the class loads, so they
 * are there before any library starts.
 */
public class ToolsLocator extends AbstractLocator {

	public static final String EXTENSION_POINT_MANAGER_NAME = "ExtensionPointManager";
	public static final String DYNOBJECT_MANAGER_NAME = "DynObjectManager";
	public static final String PERSISTENCE_MANAGER_NAME = "PersistenceManager";
	public static final String DATATYPES_MANAGER_NAME = "DataTypesManager";

	private static final String LOCATOR_NAME = "ToolsLocator";

	/**
	 * This must stay declared above the static block, because static initializers run in textual
	 * order; the registrations at class load then see this instance rather than null.
	 */
	private static final ToolsLocator INSTANCE = new ToolsLocator();

	static {
		INSTANCE.register(EXTENSION_POINT_MANAGER_NAME, "Extension point manager",
				ExtensionPointManager.class);
		INSTANCE.register(DYNOBJECT_MANAGER_NAME, "Dynamic object manager",
				DynObjectManager.class);
		INSTANCE.register(PERSISTENCE_MANAGER_NAME, "Persistence manager",
				PersistenceManager.class);
		INSTANCE.register(DATATYPES_MANAGER_NAME, "Data types manager", DataTypesManager.class);
	}

	public static ToolsLocator getInstance() {
		return INSTANCE;
	}

	public String getLocatorName() {
		return LOCATOR_NAME;
	}

	/**
	 * Calling any of these getters first initializes the class, so the registrations have run
	 * before the lookup. The cast assumes the name maps to an object of the registered class, and
	 * lookup failures come out as LocatorException.
	 */
	public static ExtensionPointManager getExtensionPointManager() throws LocatorException {
		return (ExtensionPointManager) getInstance().get(EXTENSION_POINT_MANAGER_NAME);
	}

	public static DynObjectManager getDynObjectManager() throws LocatorException {
		return (DynObjectManager) getInstance().get(DYNOBJECT_MANAGER_NAME);
	}

	public static PersistenceManager getPersistenceManager() throws LocatorException {
		return (PersistenceManager) getInstance().get(PERSISTENCE_MANAGER_NAME);
	}

	public static DataTypesManager getDataTypesManager() throws LocatorException {
		return (DataTypesManager) getInstance().get(DATATYPES_MANAGER_NAME);
	}
}
