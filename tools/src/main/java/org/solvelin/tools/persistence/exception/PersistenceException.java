package org.solvelin.tools.persistence.exception;

import org.solvelin.tools.exception.BaseException;

/**
 * The state of an object could not be saved or read back.
 */
public class PersistenceException extends BaseException {

	private static final long serialVersionUID = -5724915802461935921L;

	public PersistenceException(String message, Throwable cause) {
		super(message, cause, "_PersistenceException", serialVersionUID);
	}
}
