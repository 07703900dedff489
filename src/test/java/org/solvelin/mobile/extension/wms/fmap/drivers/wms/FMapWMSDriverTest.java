/*
 * Serves a fixed reply from a loopback HTTP server, started anew before each test and stopped
 * after, and points the driver at it to check how WMS 1.1.1 capabilities are read. The handler
 * answers every path with whatever string the test last put in reply, so each test sets reply
 * before connect. One test checks the layer tree, formats and inherited systems and extents; the
 * other checks how a service exception is reported.
 */
package org.solvelin.mobile.extension.wms.fmap.drivers.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.solvelin.mobile.extension.wms.fmap.layers.WMSLayerNode;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The capabilities of a WMS 1.1.1 server read by the driver, from a server on loopback that
 * answers one fixed document.
 */
public class FMapWMSDriverTest {

	/**
	 * World has a title but no name; its children are spain, which holds towns and rivers, and
	 * sea. Towns declares no SRS and no LatLonBoundingBox, so those come from its ancestors.
	 */
	static final String NESTED = "<?xml version='1.0' encoding='UTF-8'?>\n"
			+ "<!DOCTYPE WMT_MS_Capabilities SYSTEM 'x.dtd' [ <!ELEMENT VendorSpecificCapabilities EMPTY> ]>\n"
			+ "<WMT_MS_Capabilities version='1.1.1'><Service><Name>OGC:WMS</Name><Title>Service</Title></Service>"
			+ "<Capability><Request><GetCapabilities><Format>application/vnd.ogc.wms_xml</Format></GetCapabilities>"
			+ "<GetMap><Format>image/png</Format><Format>image/gif</Format></GetMap></Request>"
			+ "<Layer><Title>World</Title><SRS>EPSG:4326</SRS>"
			+ "<LatLonBoundingBox minx='-10' miny='30' maxx='5' maxy='45'/>"
			+ " <Layer><Name>spain</Name><Title>Spain</Title><SRS>EPSG:23030 EPSG:25830</SRS>"
			+ "  <Style><Name>default</Name><Title>Style title</Title></Style>"
			+ "  <Layer><Name>towns</Name><Title>Towns</Title>"
			+ "   <BoundingBox SRS='EPSG:23030' minx='100' miny='200' maxx='300' maxy='500'/></Layer>"
			+ "  <Layer><Name>rivers</Name><Title>Rivers</Title><SRS>EPSG:23030</SRS>"
			+ "   <LatLonBoundingBox minx='-2' miny='38' maxx='-1' maxy='39'/></Layer>"
			+ " </Layer>"
			+ " <Layer><Name>sea</Name><Title>Sea</Title></Layer>"
			+ "</Layer></Capability></WMT_MS_Capabilities>";

	HttpServer server;

	String reply;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which connect reads back; a backlog of 0 uses
		// the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				// The length sent is that of the UTF-8 bytes, so it matches the body for any reply
				// text.
				byte[] b = reply.getBytes("UTF-8");
				ex.sendResponseHeaders(200, b.length);
				OutputStream out = ex.getResponseBody();
				out.write(b);
				out.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	FMapWMSDriver connect() throws IOException {
		// The URL uses the bound port; the handler on the root context answers this path and query
		// too.
		FMapWMSDriver d = FMapWMSDriverFactory.getFMapDriverForURL(new URL("http://127.0.0.1:"
				+ server.getAddress().getPort() + "/wms?map=a"));
		d.connect(new WMSCancellable());
		return d;
	}

	@Test
	public void nestedLayerTree() throws IOException {
		reply = NESTED;
		FMapWMSDriver d = connect();
		// Only the GetMap formats are listed, in document order; the GetCapabilities format is
		// left out.
		assertEquals("[image/png, image/gif]", d.getFormats().toString());
		WMSLayerNode root = d.getLayersTree();
		assertNull(root.getName());
		assertEquals("World", root.getTitle());
		assertEquals(2, root.getChildren().size());
		WMSLayerNode spain = (WMSLayerNode) root.getChildren().get(0);
		assertEquals("Spain", spain.getTitle());
		assertEquals(2, spain.getChildren().size());
		assertEquals("sea", ((WMSLayerNode) root.getChildren().get(1)).getName());

		// a layer deep in the tree, with the systems and the extent it inherits
		WMSLayerNode towns = d.getLayer("towns");
		assertEquals("Towns", towns.getTitle());
		assertEquals(0, towns.getChildren().size());
		// The systems of World, then Spain, come first, each once; rivers repeats EPSG:23030 yet
		// it still appears only once.
		assertEquals("[EPSG:4326, EPSG:23030, EPSG:25830]", towns.getAllSrs().toString());
		assertEquals(-10, towns.getLatLonBox().getMinX(), 0);
		assertEquals(500, towns.getBoundingBox("EPSG:23030").getMaxY(), 0);
		// Only the EPSG:23030 box is declared here, so none is found for EPSG:4326 even though
		// World has a lat/lon box.
		assertNull(towns.getBoundingBox("EPSG:4326"));
		WMSLayerNode rivers = d.getLayer("rivers");
		assertEquals("[EPSG:4326, EPSG:23030, EPSG:25830]", rivers.getAllSrs().toString());
		// The rivers layer's own box, with maxy 39, replaces World's 45.
		assertEquals(39, rivers.getLatLonBox().getMaxY(), 0);
		// Lookup goes by Name, and World has only a title.
		assertNull(d.getLayer("World"));
	}

	@Test
	public void serviceExceptionGivenAsTheError() {
		reply = "<?xml version='1.0'?><ServiceExceptionReport version='1.1.1'>"
				+ "<ServiceException code='x'>\nmap file not found\n</ServiceException></ServiceExceptionReport>";
		try {
			connect();
			fail();
		} catch (IOException e) {
			// The ServiceException text comes back with its surrounding newlines trimmed.
			assertEquals("map file not found", e.getMessage());
		}
	}
}
