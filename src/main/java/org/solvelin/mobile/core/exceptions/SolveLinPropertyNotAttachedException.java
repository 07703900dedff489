package org.solvelin.mobile.core.exceptions;

import org.solvelin.mobile.core.interfaces.ISolveLinException;

/**
 * Thrown by a getter whose property was never set.
 */
public class SolveLinPropertyNotAttachedException extends Exception implements
		ISolveLinException {

	public SolveLinPropertyNotAttachedException() {
		super();
	}

	public SolveLinPropertyNotAttachedException(String property) {
		super(property);
	}
}
