package org.solvelin.fmap.dal.exception;

import org.solvelin.tools.exception.BaseException;

/**
 * Base of the failures of the data access library: reading, creating or connecting to a store.
 */
public class DataException extends BaseException {

	private static final long serialVersionUID = -2631837475928830561L;

	public DataException(String messageFormat, Throwable cause, String key, long code) {
		super(messageFormat, cause, key, code);
	}
}
