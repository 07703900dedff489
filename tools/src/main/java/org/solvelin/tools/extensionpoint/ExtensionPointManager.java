package org.solvelin.tools.extensionpoint;

import java.util.Hashtable;

/**
 * The extension points, by name.
 */
public class ExtensionPointManager {

	private Hashtable points = new Hashtable();

	/**
	 * Returns the extension point of that name, made first if there is none.
	 */
	public synchronized ExtensionPoint add(String name, String description) {
		ExtensionPoint ep = (ExtensionPoint) points.get(name);
		if (ep == null) {
			ep = new ExtensionPoint(name, description);
			points.put(name, ep);
		}
		return ep;
	}

	public ExtensionPoint get(String name) {
		return (ExtensionPoint) points.get(name);
	}
}
