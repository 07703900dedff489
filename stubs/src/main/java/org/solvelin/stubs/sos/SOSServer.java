/*
 * Answers SOS requests from memory. handle passes POSTed XML to post and GET queries to get; post
 * keeps the registered sensors and inserted observations in shared tables under the object's lock,
 * and an SOSError becomes a 400 ExceptionReport. Nothing is written to disk, so all sensors and
 * observations are lost when the process stops.
 */
package org.solvelin.stubs.sos;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for a transactional OGC SOS 1.0.0 server, on this machine only (loopback), at
 * http://localhost:PORT/sos. It keeps in memory the sensors registered with RegisterSensor and
 * the observations inserted with InsertObservation, lists the sensors' offerings in its
 * capabilities, and returns the stored observations on GetObservation. Errors are answered with
 * an OWS ExceptionReport.
 *
 * Start: java -Dsos.port=8080 -cp target/classes org.solvelin.stubs.sos.SOSServer
 */
public class SOSServer implements HttpHandler {

	private static final String SOS = "http://www.opengis.net/sos/1.0";
	private static final String OWS = "http://www.opengis.net/ows/1.1";
	private static final String[] OPERATIONS = { "GetCapabilities", "GetObservation",
			"RegisterSensor", "InsertObservation" };

	private HttpServer server;
	/** Sensor id to String[]{offering id, offering name, observed property}, in order. */
	private Hashtable sensors = new Hashtable();
	private Vector sensorIds = new Vector();
	/** String[]{id, sensor id, time, observed property, feature id, result}. */
	private Vector observations = new Vector();

	public static void main(String[] args) throws IOException {
		SOSServer sos = start(Integer.getInteger("sos.port", 8080).intValue());
		System.out.println("SOS stand-in at " + sos.getURL());
	}

	/**
	 * Starts a server on the loopback port; 0 takes a free one.
	 */
	public static SOSServer start(int port) throws IOException {
		SOSServer sos = new SOSServer();
		sos.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		sos.server.createContext("/sos", sos);
		sos.server.start();
		return sos;
	}

	public String getURL() {
		return "http://localhost:" + server.getAddress().getPort() + "/sos";
	}

	public void stop() {
		server.stop(0);
	}

	/** The stored observations, each as {id, sensor id, time, property, feature id, result}. */
	public synchronized Vector getObservations() {
		return new Vector(observations);
	}

	public void handle(HttpExchange ex) throws IOException {
		String reply;
		int status = 200;
		try {
			if (ex.getRequestMethod().equals("POST")) {
				reply = post(ex.getRequestBody());
			} else {
				reply = get(ex.getRequestURI().getRawQuery());
			}
		} catch (SOSError e) {
			status = 400;
			reply = "<ExceptionReport xmlns=\"" + OWS + "\" version=\"1.1.0\"><Exception exceptionCode=\""
					+ e.code + "\"><ExceptionText>" + escape(e.getMessage())
					+ "</ExceptionText></Exception></ExceptionReport>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + reply).getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String get(String query) throws SOSError {
		Hashtable kvp = new Hashtable();
		String[] pairs = query == null ? new String[0] : query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			if (eq > 0) {
				kvp.put(pairs[i].substring(0, eq).toLowerCase(),
						URLDecoder.decode(pairs[i].substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		if ("GetCapabilities".equalsIgnoreCase((String) kvp.get("request"))) {
			return capabilities();
		}
		throw new SOSError("OperationNotSupported", "Request " + kvp.get("request") + " is not supported by GET");
	}

	private synchronized String post(InputStream body) throws SOSError {
		Element root;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			root = f.newDocumentBuilder().parse(new ByteArrayInputStream(body.readAllBytes())).getDocumentElement();
		} catch (Exception e) {
			throw new SOSError("InvalidRequest", "The request is not XML: " + e.getMessage());
		}
		String request = root.getLocalName();
		if (request.equals("GetCapabilities")) {
			return capabilities();
		} else if (request.equals("RegisterSensor")) {
			String id = text(root, "identifier");
			if (id.length() == 0) {
				throw new SOSError("MissingParameterValue", "The sensor description has no identifier");
			}
			if (sensors.containsKey(id)) {
				throw new SOSError("InvalidParameterValue", "Sensor " + id + " is already registered");
			}
			Element offering = first(root, "offering");
			sensors.put(id, new String[] { text(offering, "id"), text(offering, "name"),
					attribute(first(root, "ObservableProperty"), "definition") });
			sensorIds.add(id);
			return "<RegisterSensorResponse xmlns=\"" + SOS + "\"><AssignedSensorId>" + escape(id)
					+ "</AssignedSensorId></RegisterSensorResponse>";
		} else if (request.equals("InsertObservation")) {
			String sensor = text(root, "AssignedSensorId");
			if (!sensors.containsKey(sensor)) {
				throw new SOSError("InvalidParameterValue", "Sensor " + sensor + " is not registered");
			}
			String id = "o_" + (observations.size() + 1);
			observations.add(new String[] { id, sensor, text(root, "timePosition"),
					attribute(first(root, "observedProperty"), "href"),
					attribute(first(root, "featureOfInterest").getElementsByTagName("*").item(0), "id"),
					text(root, "result") });
			return "<InsertObservationResponse xmlns=\"" + SOS + "\"><AssignedObservationId>" + id
					+ "</AssignedObservationId></InsertObservationResponse>";
		} else if (request.equals("GetObservation")) {
			// Only the offering and procedure filters are applied; eventTime, observedProperty,
			// featureOfInterest and responseFormat in the request are ignored. An unknown offering
			// yields an empty collection, whereas an SOS server answers it with an
			// InvalidParameterValue exception.
			return observations(text(root, "offering"), root.getElementsByTagNameNS("*", "procedure"));
		}
		throw new SOSError("OperationNotSupported", "Request " + request + " is not supported");
	}

	/**
	 * The observations of the offering's sensors, or of the procedures asked for when there are.
	 */
	private String observations(String offering, NodeList procedures) {
		Vector asked = new Vector();
		for (int i = 0; i < procedures.getLength(); i++) {
			asked.add(procedures.item(i).getTextContent().trim());
		}
		StringBuffer sb = new StringBuffer("<om:ObservationCollection xmlns:om=\"http://www.opengis.net/om/1.0\""
				+ " xmlns:gml=\"http://www.opengis.net/gml\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">");
		for (Iterator it = observations.iterator(); it.hasNext();) {
			String[] o = (String[]) it.next();
			String[] sensor = (String[]) sensors.get(o[1]);
			if (sensor[0].equals(offering) && (asked.isEmpty() || asked.contains(o[1]))) {
				sb.append("<om:member><om:Observation gml:id=\"" + o[0] + "\"><om:samplingTime><gml:TimeInstant>"
						+ "<gml:timePosition>" + escape(o[2]) + "</gml:timePosition></gml:TimeInstant></om:samplingTime>"
						+ "<om:procedure xlink:href=\"" + escape(o[1]) + "\"/><om:observedProperty xlink:href=\""
						+ escape(o[3]) + "\"/><om:featureOfInterest xlink:href=\"" + escape(o[4]) + "\"/>"
						+ "<om:result>" + escape(o[5]) + "</om:result></om:Observation></om:member>");
			}
		}
		return sb.append("</om:ObservationCollection>").toString();
	}

	/**
	 * Capabilities listing one offering per offering id of the registered sensors.
	 */
	private synchronized String capabilities() {
		StringBuffer sb = new StringBuffer("<Capabilities xmlns=\"" + SOS + "\" version=\"1.0.0\">"
				+ "<ServiceIdentification xmlns=\"" + OWS + "\"><Title>Local SOS</Title>"
				+ "<Abstract>Sensors registered on this machine</Abstract><ServiceType>OGC:SOS</ServiceType>"
				+ "<ServiceTypeVersion>1.0.0</ServiceTypeVersion></ServiceIdentification>"
				+ "<OperationsMetadata xmlns=\"" + OWS + "\">");
		for (int i = 0; i < OPERATIONS.length; i++) {
			sb.append("<Operation name=\"" + OPERATIONS[i] + "\"><DCP><HTTP><Get href=\"" + getURL()
					+ "\"/><Post href=\"" + getURL() + "\"/></HTTP></DCP></Operation>");
		}
		sb.append("</OperationsMetadata><Contents><ObservationOfferingList>");
		Vector offerings = new Vector();
		for (Iterator it = sensorIds.iterator(); it.hasNext();) {
			String offering = ((String[]) sensors.get(it.next()))[0];
			if (offerings.contains(offering)) {
				continue;
			}
			offerings.add(offering);
			String name = "";
			StringBuffer members = new StringBuffer();
			for (Iterator s = sensorIds.iterator(); s.hasNext();) {
				String id = (String) s.next();
				String[] sensor = (String[]) sensors.get(id);
				if (sensor[0].equals(offering)) {
					name = sensor[1];
					members.append("<procedure xmlns:xlink=\"http://www.w3.org/1999/xlink\" xlink:href=\""
							+ escape(id) + "\"/><observedProperty xmlns:xlink=\"http://www.w3.org/1999/xlink\""
							+ " xlink:href=\"" + escape(sensor[2]) + "\"/>");
				}
			}
			// The envelope is always the whole world in EPSG:4326, not the extent of the
			// offering's observations that an SOS server reports.
			sb.append("<ObservationOffering id=\"" + escape(offering) + "\"><name>" + escape(name)
					+ "</name><boundedBy><Envelope srsName=\"urn:ogc:def:crs:EPSG:4326\">"
					+ "<lowerCorner>-90 -180</lowerCorner><upperCorner>90 180</upperCorner></Envelope></boundedBy>"
					+ members + "<responseFormat>text/xml;subtype=&quot;om/1.0.0&quot;</responseFormat>"
					+ "</ObservationOffering>");
		}
		return sb.append("</ObservationOfferingList></Contents></Capabilities>").toString();
	}

	private static Element first(Element parent, String localName) throws SOSError {
		NodeList list = parent == null ? null : parent.getElementsByTagNameNS("*", localName);
		if (list == null || list.getLength() == 0) {
			throw new SOSError("MissingParameterValue", "The request has no " + localName);
		}
		return (Element) list.item(0);
	}

	private static String text(Element parent, String localName) throws SOSError {
		return first(parent, localName).getTextContent().trim();
	}

	/** The value of the attribute of that local name, whatever its namespace. */
	private static String attribute(Node e, String localName) throws SOSError {
		for (int i = 0; e != null && i < e.getAttributes().getLength(); i++) {
			Node a = e.getAttributes().item(i);
			if (localName.equals(a.getLocalName())) {
				return a.getNodeValue();
			}
		}
		throw new SOSError("MissingParameterValue", "The request has no " + localName + " attribute");
	}

	private static String escape(String s) {
		return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;");
	}

	/** An error to answer with an ExceptionReport. */
	private static class SOSError extends Exception {
		String code;

		SOSError(String code, String message) {
			super(message);
			this.code = code;
		}
	}
}
