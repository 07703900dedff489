package org.solvelin.tools.dispose;

import java.util.Iterator;

/**
 * An iterator that holds resources until it is disposed.
 */
public interface DisposableIterator extends Iterator {

	public void dispose();
}
