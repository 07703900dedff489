package org.solvelin.tools.exception;

/**
 * Base of the library's checked exceptions. Besides the message, each one carries a key for its
 * translated text and a numeric code.
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = -3287615429837483702L;

	protected String key;
	protected long code;

	public BaseException(String message, String key, long code) {
		super(message);
		this.key = key;
		this.code = code;
	}

	public BaseException(String message, Throwable cause, String key, long code) {
		super(message, cause);
		this.key = key;
		this.code = code;
	}
}
