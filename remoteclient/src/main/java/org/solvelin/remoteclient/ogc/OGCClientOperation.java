package org.solvelin.remoteclient.ogc;

/**
 * An operation that an OGC service offers, with the address it is offered at.
 */
public class OGCClientOperation {

	protected String operationName;

	protected String onlineResource;

	public OGCClientOperation(String operationName) {
		this.operationName = operationName;
	}

	public OGCClientOperation(String operationName, String onlineResource) {
		this.operationName = operationName;
		this.onlineResource = onlineResource;
	}
}
