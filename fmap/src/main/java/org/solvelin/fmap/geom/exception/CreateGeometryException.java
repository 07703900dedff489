package org.solvelin.fmap.geom.exception;

/**
 * A geometry could not be built from the given description.
 */
public class CreateGeometryException extends Exception {

	public CreateGeometryException(String message) {
		super(message);
	}
}
