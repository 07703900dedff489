/*
 * Adds file types to an extension. registerAll registers them after the base class's
 * functionalities and tools, and only when the base call succeeded, that is, with a bundle context
 * set.
 */
package org.solvelin.mobile.core.concepts;

import java.util.ArrayList;

import org.solvelin.mobile.core.extensions.interfaces.IFileType;
import org.osgi.framework.BundleContext;

/**
 * An extension that also provides file types; they are registered after its tools.
 */
public class ExtensionStoreProvider extends Extension {

	/**
	 * Duplicates are kept here, and the file type registrations are not stored.
	 */
	private ArrayList fileTypes = new ArrayList();

	public ExtensionStoreProvider(String ID, BundleContext bc) {
		super(ID, bc);
	}

	public void addFileType(IFileType type) {
		fileTypes.add(type);
	}

	public boolean registerAll() {
		if (!super.registerAll()) {
			return false;
		}
		for (int i = 0; i < fileTypes.size(); i++) {
			IFileType type = (IFileType) fileTypes.get(i);
			getBundleContext().registerService(IFileType.class.getName(), type,
					type.getProps());
		}
		return true;
	}
}
