package org.solvelin.fmap.dal.exception;

/**
 * A store, a server explorer or their parameters could not be created; the cause says why.
 */
public class InitializeException extends DataException {

	private static final long serialVersionUID = 4308593870256193218L;

	public InitializeException(String resource, Throwable cause) {
		super("Can't initialize " + resource, cause, "_InitializeException", serialVersionUID);
	}
}
