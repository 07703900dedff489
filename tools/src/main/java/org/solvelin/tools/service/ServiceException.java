package org.solvelin.tools.service;

import org.solvelin.tools.exception.BaseException;

/**
 * A service or its provider could not be created.
 */
public class ServiceException extends BaseException {

	private static final long serialVersionUID = -4578423756183297651L;

	public ServiceException(String message, Throwable cause, String key, long code) {
		super(message, cause, key, code);
	}
}
