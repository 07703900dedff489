package org.solvelin.remoteclient.ogc;

/**
 * Speaks one version of an OGC protocol to one host.
 */
public abstract class OGCProtocolHandler {

	protected String name;

	protected String host;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}
}
