package org.solvelin.fmap.dal.exception;

/**
 * The data of a store could not be read.
 */
public class ReadException extends DataException {

	private static final long serialVersionUID = -4583911468235729134L;

	public ReadException(String storeName, Throwable cause) {
		super("Can't read " + storeName, cause, "_ReadException", serialVersionUID);
	}
}
