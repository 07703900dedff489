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

	public void set(String name, int value) {
		set(name, String.valueOf(value));
	}

	public void set(String name, boolean value) {
		set(name, String.valueOf(value));
	}

	/**
	 * The value of that name, or null.
	 */
	public String getString(String name) {
		return values.getProperty(name);
	}

	public int getInt(String name) {
		return Integer.parseInt(getString(name));
	}

	public boolean getBoolean(String name) {
		return Boolean.valueOf(getString(name)).booleanValue();
	}
}
