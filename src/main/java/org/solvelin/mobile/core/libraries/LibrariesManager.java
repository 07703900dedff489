package org.solvelin.mobile.core.libraries;

import org.solvelin.tools.library.AbstractLibrary;
import org.solvelin.tools.library.LibraryException;

/**
 * Starts the libraries that the bundles register. Each library is initialized and then
 * post-initialized as it is registered, so a library may use those registered before it.
 */
public class LibrariesManager {

	private static LibrariesManager instance = new LibrariesManager();

	private LibrariesManager() {
	}

	public static LibrariesManager getInstance() {
		return instance;
	}

	public synchronized void registerLibrary(AbstractLibrary library) throws LibraryException {
		library.initialize();
		library.postInitialize();
	}
}
