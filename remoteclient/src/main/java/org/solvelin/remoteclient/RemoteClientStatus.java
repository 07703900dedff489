package org.solvelin.remoteclient;

/**
 * What a request needs to be sent: here, whether by GET or by POST.
 */
public class RemoteClientStatus {

	public static final int GET = 0;
	public static final int POST = 1;

	private int protocol = GET;

	public int getProtocol() {
		return protocol;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}
}
