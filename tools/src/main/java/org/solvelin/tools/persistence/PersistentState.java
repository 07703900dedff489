package org.solvelin.tools.persistence;

import java.util.Properties;

/**
 * The values of a Persistent object, by name.
 */
public class PersistentState {

	Properties values = new Properties();

	public void set(String name, String value) {
		values.setProperty(name, value);
	}

	/**
	 * The value of that name, or null.
	 */
	public String getString(String name) {
		return values.getProperty(name);
	}
}
