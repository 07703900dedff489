package org.solvelin.fmap.mapcontext;

/**
 * Drawing or symbolizing the map failed.
 */
public class MapContextException extends Exception {

	public MapContextException(String message, Throwable cause) {
		super(message, cause);
	}
}
