package org.solvelin.mobile.remoteclient.sos.protocol;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import org.solvelin.compat.net.ICancellable;
import org.solvelin.mobile.remoteclient.sos.client.SOSServiceInformation;
import org.solvelin.mobile.remoteclient.sos.client.SOSStatus;
import org.solvelin.mobile.remoteclient.sos.exceptions.SOSException;
import org.solvelin.mobile.remoteclient.sos.protocol.request.SOSDescribeSensorRequest;
import org.solvelin.mobile.remoteclient.sos.protocol.request.SOSGetObservationRequest;
import org.solvelin.mobile.remoteclient.sos.protocol.request.SOSRequest;
import org.solvelin.mobile.remoteclient.sos.protocol.request.SOSTInsertObservationRequest;
import org.solvelin.mobile.remoteclient.sos.protocol.request.SOSTRegisterSensorRequest;
import org.solvelin.remoteclient.ogc.OGCProtocolHandler;
import org.solvelin.remoteclient.ogc.OGCServiceInformation;
import org.solvelin.remoteclient.ogc.request.OGCRequest;
import org.solvelin.remoteclient.utils.EncodingXMLParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Speaks one version of SOS: it reads the capabilities into the service information and sends
 * the transactional requests, whose reply is the assigned id or an exception report.
 */
public abstract class SOSProtocolHandler extends OGCProtocolHandler {

	private SOSServiceInformation serviceInfo = new SOSServiceInformation();

	public abstract String getVersion();

	public OGCServiceInformation getServiceInformation() {
		return serviceInfo;
	}

	public abstract boolean parseCapabilities(File f);

	/**
	 * The sensors that the parsed capabilities list, SOSFeatures by sensor id.
	 */
	public abstract Hashtable getSensors();

	/**
	 * Gets the capabilities by GET and parses them.
	 */
	public void getCapabilities(SOSStatus status, boolean forcePost, ICancellable cancel)
			throws SOSException {
		File f;
		try {
			f = OGCRequest.download(SOSProtocolHandlerFactory.getCapabilitiesRequest(host), null,
					"sos_capabilities.xml");
		} catch (IOException e) {
			throw new SOSException("Can't get the capabilities of " + host, e);
		}
		if (!parseCapabilities(f)) {
			throw new SOSException("The capabilities of " + host + " can't be parsed");
		}
	}

	/**
	 * @return the sensor id the server assigned
	 */
	public String RegisterSensor(SOSStatus status) throws SOSException {
		return sendTransaction(createRegisterSensorRequest(status), status, "AssignedSensorId");
	}

	/**
	 * @return the observation id the server assigned
	 */
	public String InsertObservation(SOSStatus status) throws SOSException {
		return sendTransaction(createInsertObservationRequest(status), status,
				"AssignedObservationId");
	}

	/**
	 * Sends the request to the status' online resource and returns the text of the idTag
	 * element of the reply. An ExceptionReport reply is thrown as an SOSException with its
	 * exception texts.
	 */
	private String sendTransaction(SOSRequest request, SOSStatus status, String idTag)
			throws SOSException {
		File f = null;
		try {
			f = request.sendRequest(status.getOnlineResource());
			EncodingXMLParser parser = new EncodingXMLParser();
			parser.setInput(f);
			parser.nextTag();
			String root = parser.getName();
			String id = null;
			StringBuffer exceptionText = new StringBuffer();
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				if (parser.getName().equals("ExceptionText")) {
					exceptionText.append(exceptionText.length() > 0 ? " " : "").append(parser.nextText());
				} else if (parser.getName().equals(idTag)) {
					id = parser.nextText().trim();
				}
			}
			if (root.equals("ExceptionReport")) {
				throw new SOSException(exceptionText.length() > 0 ? exceptionText.toString() : root);
			}
			return id;
		} catch (IOException e) {
			throw new SOSException("The SOS request to " + status.getOnlineResource() + " failed", e);
		} catch (XmlPullParserException e) {
			throw new SOSException("The reply of " + status.getOnlineResource() + " can't be read", e);
		} finally {
			if (f != null && request.isDeleted()) {
				f.delete();
			}
		}
	}

	protected abstract SOSDescribeSensorRequest createDescribeSensorRequest(SOSStatus status);

	protected abstract SOSGetObservationRequest createGetObservationRequest(SOSStatus status);

	protected abstract SOSTInsertObservationRequest createInsertObservationRequest(SOSStatus status);

	protected abstract SOSTRegisterSensorRequest createRegisterSensorRequest(SOSStatus status);
}
