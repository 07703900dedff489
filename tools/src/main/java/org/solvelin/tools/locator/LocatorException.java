package org.solvelin.tools.locator;

/**
 * Unchecked: a locator is asked from constructors and library start-up code that declare nothing.
 */
public class LocatorException extends RuntimeException {

	private static final long serialVersionUID = 2164738231960431795L;

	public LocatorException(String message, Throwable cause) {
		super(message, cause);
	}
}
