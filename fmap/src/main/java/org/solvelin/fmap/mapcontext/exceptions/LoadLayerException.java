package org.solvelin.fmap.mapcontext.exceptions;

/**
 * A layer could not be built from its source.
 */
public class LoadLayerException extends Exception {

	public LoadLayerException(String message, Throwable cause) {
		super(message, cause);
	}
}
