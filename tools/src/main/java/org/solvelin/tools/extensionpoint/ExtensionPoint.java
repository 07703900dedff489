package org.solvelin.tools.extensionpoint;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * A named list of classes, each under its own name, kept in the order they were appended. A name
 * appended again replaces its class.
 */
public class ExtensionPoint {

	private String name;
	private String description;
	private Vector names = new Vector();
	private Hashtable extensions = new Hashtable();

	public ExtensionPoint(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public synchronized void append(String name, String description, Class extension) {
		if (!names.contains(name)) {
			names.add(name);
		}
		extensions.put(name, extension);
	}

	/**
	 * A new instance of the class appended under the name, made with its no-argument
	 * constructor.
	 */
	public Object create(String name) throws Exception {
		return ((Class) extensions.get(name)).getDeclaredConstructor().newInstance();
	}

	public List getNames() {
		return new Vector(names);
	}
}
