package org.solvelin.tools.locator;

import java.util.Hashtable;

/**
 * Keeps the class registered under each name and creates it, with its no-argument constructor,
 * the first time the name is asked for. Later calls return the same instance until the name is
 * registered again.
 */
public abstract class AbstractLocator implements Locator {

	private Hashtable classes = new Hashtable();
	private Hashtable instances = new Hashtable();

	public synchronized Object get(String name) throws LocatorException {
		Object instance = instances.get(name);
		if (instance == null) {
			Class clazz = (Class) classes.get(name);
			if (clazz == null) {
				throw new ReferenceNotRegisteredException(name, this);
			}
			try {
				instance = clazz.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new LocatorException("Can't create " + clazz.getName() + " registered as "
						+ name + " in " + getLocatorName(), e);
			}
			instances.put(name, instance);
		}
		return instance;
	}

	public synchronized void register(String name, String description, Class clazz) {
		classes.put(name, clazz);
		instances.remove(name);
	}

	public abstract String getLocatorName();
}
