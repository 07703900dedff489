package org.solvelin.remoteclient.ogc;

import java.util.HashMap;

/**
 * What the capabilities tell of an OGC service; the operations are kept by name, apart for GET
 * and for POST.
 */
public abstract class OGCServiceInformation {

	protected HashMap operationsGet = new HashMap();

	protected HashMap operationsPost = new HashMap();

	public abstract OGCClientOperation createOperation(String name);

	public abstract OGCClientOperation createOperation(String name, String onlineResource);
}
