/*
 * Builds the GET URL and the POST body of a version 1.0.0 DescribeSensor for the procedure and
 * output format held in the status.
 */
package org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.request;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.solvelin.mobile.remoteclient.sos.client.SOSStatus;
import org.solvelin.mobile.remoteclient.sos.protocol.SOSProtocolHandler;
import org.solvelin.mobile.remoteclient.sos.protocol.request.SOSDescribeSensorRequest;

/**
 * SOS 1.0.0 DescribeSensor of the status' procedure, in the status' output format.
 */
public class SOSDescribeSensorRequest1_0_0 extends SOSDescribeSensorRequest {

	public SOSDescribeSensorRequest1_0_0(SOSStatus status, SOSProtocolHandler protocolHandler) {
		super(status, protocolHandler);
	}

	protected String getHttpGetRequest(String onlineResource) {
		return onlineResource + (onlineResource.indexOf('?') < 0 ? "?" : "&")
				+ "service=SOS&version=1.0.0&request=DescribeSensor&"
				+ status.getSensorParameterName() + "="
				+ URLEncoder.encode(status.getProcedure(), StandardCharsets.UTF_8)
				+ "&outputFormat=" + URLEncoder.encode(status.getOutputFormat(), StandardCharsets.UTF_8);
	}

	protected String getHttpPostRequest(String onlineResource) {
		// The body writes the procedure and format as given, and takes its format from
		// getPostOutputFormat, not the one used for GET.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><sos:DescribeSensor"
				+ " xmlns:sos=\"http://www.opengis.net/sos/1.0\" service=\"SOS\" version=\"1.0.0\""
				+ " outputFormat=\"" + status.getPostOutputFormat() + "\"><sos:procedure>"
				+ status.getProcedure() + "</sos:procedure></sos:DescribeSensor>";
	}

	protected String getOperationName() {
		return "DescribeSensor";
	}
}
