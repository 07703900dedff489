/*
 * Common base of the SOS requests: it keeps the client status under its SOS type and hands both
 * status and protocol handler up to OGCRequest.
 */
package org.solvelin.mobile.remoteclient.sos.protocol.request;

import org.solvelin.mobile.remoteclient.sos.client.SOSStatus;
import org.solvelin.mobile.remoteclient.sos.protocol.SOSProtocolHandler;
import org.solvelin.remoteclient.ogc.request.OGCRequest;

public abstract class SOSRequest extends OGCRequest {
	protected SOSStatus status = null;

	protected SOSRequest(SOSStatus status, SOSProtocolHandler protocolHandler) {
		super(status, protocolHandler);
		this.status = status;
		this.protocolHandler = protocolHandler;
	}

}
