package org.solvelin.compat.net;

/**
 * Lets a caller cancel a running request.
 */
public interface ICancellable {

	public Object getID();

	public boolean isCanceled();
}
