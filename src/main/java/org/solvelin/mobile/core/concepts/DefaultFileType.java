package org.solvelin.mobile.core.concepts;

import java.util.Hashtable;

import org.solvelin.mobile.core.extensions.interfaces.IFileType;
import org.osgi.framework.BundleContext;

/**
 * A file type, told by its file name extension, and the ID of the functionality that opens it.
 * The extension that provides it registers it with its own bundle context.
 */
public class DefaultFileType implements IFileType {

	private Hashtable props = new Hashtable();

	public DefaultFileType(String extension, String name,
			String functionalityID, BundleContext bc) {
		props.put("extension", extension);
		props.put("name", name);
		props.put("func-ID", functionalityID);
	}

	public Hashtable getProps() {
		return props;
	}
}
