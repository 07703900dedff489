package org.solvelin.mobile.remoteclient.sos.exceptions;

/**
 * An SOS request failed: the server answered with an exception report, or the reply could not be
 * read.
 */
public class SOSException extends Exception {

	private static final long serialVersionUID = -2751063627390471263L;

	public SOSException(String message) {
		super(message);
	}

	public SOSException(String message, Throwable cause) {
		super(message, cause);
	}
}
