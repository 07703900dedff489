package org.solvelin.tools.locator;

/**
 * A named registry that hands out one instance of each class registered under a name.
 */
public interface Locator {

	public Object get(String name) throws LocatorException;

	public void register(String name, String description, Class clazz);

	public String getLocatorName();
}
