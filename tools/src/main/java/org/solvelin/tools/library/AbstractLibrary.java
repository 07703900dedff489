package org.solvelin.tools.library;

/**
 * A library starts in two steps: initialize registers its own implementations, and
 * postInitialize, run after the libraries registered before it, may use those of others.
 */
public abstract class AbstractLibrary {

	public void initialize() throws LibraryException {
		doInitialize();
	}

	public void postInitialize() throws LibraryException {
		doPostInitialize();
	}

	protected abstract void doInitialize() throws LibraryException;

	protected abstract void doPostInitialize() throws LibraryException;
}
