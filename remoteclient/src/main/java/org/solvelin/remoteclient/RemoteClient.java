package org.solvelin.remoteclient;

import org.solvelin.compat.net.ICancellable;

/**
 * A client of one remote service, known by its host URL.
 */
public abstract class RemoteClient {

	protected String hostName;

	protected String serviceName;

	public String getHost() {
		return hostName;
	}

	public void setHost(String host) {
		hostName = host;
	}

	/**
	 * Null until a subclass learns the name from the service.
	 */
	public String getServiceName() {
		return serviceName;
	}

	public abstract boolean connect(boolean override, ICancellable cancel);

	public abstract void close();
}
