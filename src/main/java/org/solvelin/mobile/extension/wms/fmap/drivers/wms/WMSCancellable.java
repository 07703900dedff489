package org.solvelin.mobile.extension.wms.fmap.drivers.wms;

import org.solvelin.compat.net.ICancellable;

/**
 * The handle of one request to a WMS server; nothing cancels it, so the request runs to its end.
 */
public class WMSCancellable implements ICancellable {

	public Object getID() {
		return this;
	}

	public boolean isCanceled() {
		return false;
	}
}
