/*
 * Exception type whose message names the server URL that could not be connected to, with an
 * optional cause.
 */
package org.solvelin.mobile.wfs.dal.exception;

import org.solvelin.fmap.dal.exception.DataException;

public class ConnectionServerException extends DataException {

	private static final long serialVersionUID = 7685079808065728354L;

	private static final String MESSAGE_FORMAT = "Exception connecting to the server '%(url)'.";
	private static final String MESSAGE_KEY = "_ConnectionServerException";

	public ConnectionServerException(String url, Throwable cause) {
		// String.valueOf turns a null url into the text "null". String.replace swaps the
		// placeholder literally, not as a regex, so special characters in the url need no
		// escaping.
		super(MESSAGE_FORMAT.replace("%(url)", String.valueOf(url)), cause, MESSAGE_KEY, serialVersionUID);
	}
}
