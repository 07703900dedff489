package org.solvelin.remoteclient.wfs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Vector;

import org.junit.Test;
import org.solvelin.stubs.mapserver.MapServer;

/**
 * The GML 2 the local MapServer answers GetFeature with, read for each kind of geometry.
 */
public class WFSClientTest {

	private Vector features(String typeName) throws Exception {
		return new WFSClient(MapServer.start()).getFeature(typeName);
	}

	private String[] property(Vector features, int feature, int property) {
		return (String[]) ((Vector) features.get(feature)).get(property);
	}

	/**
	 * Points, a line and a polygon become WKT with their srsName; the attributes follow in the
	 * server's order, as text.
	 */
	@Test
	public void geometriesAndAttributes() throws Exception {
		Vector places = features("places");
		assertEquals(3, places.size());
		assertArrayEquals(new String[] {"msGeometry", "POINT(-0.483600 38.345200)", "EPSG:4326"}, property(places, 0, 0));
		assertArrayEquals(new String[] {"name", "Alicante"}, property(places, 0, 1));
		assertArrayEquals(new String[] {"population", "330000"}, property(places, 0, 2));

		Vector roads = features("roads");
		assertArrayEquals(new String[] {"msGeometry",
				"LINESTRING(-0.550000 38.450000, -0.450000 38.550000, -0.350000 38.650000)", "EPSG:4326"},
				property(roads, 0, 0));
		assertArrayEquals(new String[] {"lanes", "4"}, property(roads, 0, 2));

		Vector parks = features("parks");
		assertEquals("POLYGON((-0.580000 38.620000, -0.520000 38.620000, -0.520000 38.680000, "
				+ "-0.580000 38.680000, -0.580000 38.620000))", property(parks, 0, 0)[1]);
		assertArrayEquals(new String[] {"area_ha", "420.5"}, property(parks, 0, 2));
	}

	/**
	 * A type the server does not have brings its exception report, which is no feature collection.
	 */
	@Test
	public void unknownTypeFails() throws Exception {
		try {
			features("lakes");
			fail();
		} catch (IOException e) {
		}
	}
}
