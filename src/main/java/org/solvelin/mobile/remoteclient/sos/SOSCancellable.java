/*
 * Cancellation token with the ID "SOS"; isCanceled always returns false because the private flag
 * never changes.
 */
package org.solvelin.mobile.remoteclient.sos;

import org.solvelin.compat.net.ICancellable;

public class SOSCancellable implements ICancellable{

	private boolean canceled=false;
	public Object getID() {
		return "SOS";
	}
	public boolean isCanceled() {
		return canceled;
	}

}
