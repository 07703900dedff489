/*
 * Wraps the cause of a failed library start-up in a BaseException.
 */
package org.solvelin.tools.library;

import org.solvelin.tools.exception.BaseException;

/**
 * A library failed to initialize.
 */
public class LibraryException extends BaseException {

	private static final long serialVersionUID = 5018402861735241976L;

	public LibraryException(String message, Throwable cause) {
		// The serial version number is passed on as the code.
		super(message, cause, "_LibraryException", serialVersionUID);
	}
}
