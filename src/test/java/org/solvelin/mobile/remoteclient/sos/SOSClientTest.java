/*
 * Tests the SOS client against a stub SOSServer that is started once for the class, plus a second
 * server in one test. Capabilities parsing is checked offline from a temporary file. The connector
 * tests go through SOSConnectorFactory, which reads the server's capabilities, and register a
 * sensor built by registerSensor from the sensor bundle's register_sensor.xml template. The shared
 * server keeps what has been registered on it, so only exceptionReportSurfacesAsSOSException
 * registers there; the tree test uses its own server, so its single child does not depend on the
 * order the tests run in.
 */
package org.solvelin.mobile.remoteclient.sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.solvelin.mobile.remoteclient.sos.client.SOSServiceInformation;
import org.solvelin.mobile.remoteclient.sos.exceptions.SOSException;
import org.solvelin.mobile.remoteclient.sos.layer.SOSTreeNode;
import org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.SOSProtocolHandler1_0_0;
import org.solvelin.mobile.sensor.impl.formater.Formater;
import org.solvelin.stubs.sos.SOSServer;

public class SOSClientTest {

	/**
	 * Started before all tests and stopped after them; its address is always taken from getURL,
	 * never a fixed port.
	 */
	static SOSServer sos;

	@BeforeClass
	public static void startServer() throws Exception {
		sos = SOSServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		sos.stop();
	}

	/**
	 * A full capabilities document, with prefixes, an empty xlink OnlineResource and sections
	 * the client skips, parses into the service information.
	 */
	@Test
	public void capabilitiesParseIntoServiceInformation() throws Exception {
		// The file is removed when the JVM exits.
		File f = File.createTempFile("capabilities", ".xml");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><sos:Capabilities version=\"1.0.0\""
				+ " xmlns:sos=\"http://www.opengis.net/sos/1.0\" xmlns:ows=\"http://www.opengis.net/ows/1.1\""
				+ " xmlns:ogc=\"http://www.opengis.net/ogc\" xmlns:gml=\"http://www.opengis.net/gml\""
				+ " xmlns:xlink=\"http://www.w3.org/1999/xlink\"><ows:ServiceIdentification>"
				+ "<ows:Title>Weather &amp; positions</ows:Title><ows:Abstract>Test</ows:Abstract>"
				+ "<ows:ServiceType codeSpace=\"http://opengeospatial.net\">OGC:SOS</ows:ServiceType>"
				+ "</ows:ServiceIdentification><ows:ServiceProvider><ows:ProviderName>P</ows:ProviderName>"
				+ "<ows:ServiceContact><ows:ContactInfo><ows:Phone><ows:Voice>1</ows:Voice></ows:Phone>"
				+ "<ows:Address><ows:City>C</ows:City></ows:Address><ows:OnlineResource xlink:href=\"\"/>"
				+ "</ows:ContactInfo></ows:ServiceContact></ows:ServiceProvider><ows:OperationsMetadata>"
				+ "<ows:Operation name=\"GetCapabilities\"><ows:DCP><ows:HTTP><ows:Get xlink:href=\"http://h/sos\"/>"
				+ "</ows:HTTP></ows:DCP></ows:Operation></ows:OperationsMetadata><sos:Filter_Capabilities>"
				+ "<ogc:Spatial_Capabilities><ogc:GeometryOperands/></ogc:Spatial_Capabilities>"
				+ "</sos:Filter_Capabilities><sos:Contents><sos:ObservationOfferingList>"
				+ "<sos:ObservationOffering gml:id=\"TestWaypoints\"><gml:name>Testing Waypoints</gml:name>"
				+ "<gml:boundedBy><gml:Envelope srsName=\"urn:ogc:def:crs:EPSG:4326\"><gml:lowerCorner>-90 -180"
				+ "</gml:lowerCorner><gml:upperCorner>90 180</gml:upperCorner></gml:Envelope></gml:boundedBy>"
				+ "<sos:procedure xlink:href=\"urn:ogc:object:sensor:location:gps\"/></sos:ObservationOffering>"
				+ "</sos:ObservationOfferingList></sos:Contents></sos:Capabilities>");
		w.close();
		SOSProtocolHandler1_0_0 handler = new SOSProtocolHandler1_0_0();
		// parseCapabilities returns true when the document was read into service information.
		assertTrue(handler.parseCapabilities(f));
		SOSServiceInformation info = (SOSServiceInformation) handler.getServiceInformation();
		assertEquals("Weather & positions", info.title);
		assertEquals("Test", info.abstr);
		assertEquals("OGC:SOS", info.name);
	}

	/**
	 * The connector negotiates the version from the server's capabilities; the server's
	 * ExceptionReport comes back as an SOSException with its text.
	 */
	@Test
	public void exceptionReportSurfacesAsSOSException() throws Exception {
		// The factory reads the stub's capabilities, and the negotiated version and the service
		// title come from them.
		SOSConnector connector = SOSConnectorFactory.getConnectorToURL(new URL(sos.getURL()));
		assertEquals("1.0.0", connector.getVersion());
		assertEquals("Local SOS", connector.getServiceTitle());
		// A successful registration returns the sensor id the template was filled with.
		assertEquals("urn:ogc:object:sensor:test:s1", connector.registerSensor(registerSensor()));
		try {
			// The same sensor id is sent again; the stub answers with an ExceptionReport, which
			// has to arrive as an SOSException carrying the report's text.
			connector.registerSensor(registerSensor());
			fail("a second registration must be refused");
		} catch (SOSException e) {
			assertEquals("Sensor urn:ogc:object:sensor:test:s1 is already registered", e.getMessage());
		}
	}

	/**
	 * The connector's sensors tree is its root, named after the version, with a child for each
	 * sensor that the server's capabilities list.
	 */
	@Test
	public void sensorsTreeListsTheSensorsOfTheServer() throws Exception {
		// A fresh server starts with no sensors, so after the one registration below the tree has
		// exactly one child.
		SOSServer own = SOSServer.start(0);
		try {
			SOSConnector connector = SOSConnectorFactory.getConnectorToURL(new URL(own.getURL()));
			// Registration comes before getSensorsTree, so the new sensor is already in the
			// capabilities the tree is built from.
			connector.registerSensor(registerSensor());
			SOSTreeNode root = connector.getSensorsTree();
			assertEquals("SOS 1.0.0", root.getName());
			assertEquals(1, root.getChildren().size());
			assertEquals("urn:ogc:object:sensor:test:s1", ((SOSTreeNode) root.getChildren().get(0)).getName());
		} finally {
			own.stop();
		}
	}

	/**
	 * A URL that gives no SOS capabilities fails at the connection, so no connector is made.
	 */
	@Test(expected = IOException.class)
	public void noCapabilitiesNoConnector() throws Exception {
		// The trailing /sos of the stub's URL becomes /none, a path with no capabilities, and the
		// test expects an IOException.
		SOSConnectorFactory.getConnectorToURL(new URL(sos.getURL().replaceAll("/sos$", "/none")));
	}

	static java.io.InputStream registerSensor() throws Exception {
		Formater formater = new Formater(new FileInputStream("bundles/org.solvelin.mobile.sensor/register_sensor.xml"), "s1",
				Formater.REGISTER_SENSOR);
		formater.setSensorID("urn:ogc:object:sensor:test:s1");
		formater.setOfferingID("Test");
		return formater.format();
	}
}
