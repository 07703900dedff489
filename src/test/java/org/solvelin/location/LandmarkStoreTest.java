/*
 * Fills a landmark store in a temporary folder with four landmarks and a route, then reopens it
 * from the same directory before querying. Queries select by name pattern, author, category and
 * distance, with paging. A waypoint is removed from the route and the store is reopened again, to
 * check that the removal was persisted.
 */
package org.solvelin.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LandmarkStoreTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void queriesAndRoutesSurviveRestart() throws Exception {
		String dir = tmp.newFolder().getPath();
		LandmarkStore s = new LandmarkStore(dir);
		Landmark alta = landmark("Fuente Alta", "ana", 39.47), baja = landmark("fuente baja", "luis", 39.40),
				mirador = landmark("Mirador", "ana", 39.50), puente = landmark("Puente", "luis", 39.46);
		s.addLandmark(alta, "home");
		s.addLandmark(baja, null);
		s.addLandmark(mirador, "work");
		s.addLandmark(puente, "home");
		s.addRoute(new Route("Paseo", "ida", new Landmark[] { puente, alta, mirador }));

		// Reopened from the directory, so every check below reads what the first store wrote.
		s = new LandmarkStore(dir);
		// Pattern matching ignores case, so "%FUENTE%" matches both fuentes. In the next line '_'
		// stands for one character, so "_uente%" also matches Puente.
		assertEquals("[Fuente Alta, fuente baja]", names(s.getLandmarks(null, null, "%FUENTE%", null, null, null, null, 10, 0, 100, 50)));
		assertEquals("[Fuente Alta, fuente baja, Puente]", names(s.getLandmarks(null, null, "_uente%", null, null, null, null, 10, 0, 100, 50)));
		assertEquals("[Fuente Alta, Mirador]", names(s.getLandmarks(null, null, null, null, "ana", null, null, 10, 0, 100, 50)));
		assertEquals("[Fuente Alta, Puente]", names(s.getLandmarks(null, null, null, null, null, "home", null, 10, 0, 100, 50)));
		// An empty category selects the landmark that was added with a null category.
		assertEquals("[fuente baja]", names(s.getLandmarks(null, null, null, null, null, "", null, 10, 0, 100, 50)));
		// The expected order here is the reverse of insertion.
		assertEquals("[Puente, Mirador, fuente baja, Fuente Alta]", names(s.getLandmarks(null, null, null, null, null, null, null, 10, 0, 101, 50)));
		// by distance to 39.455: Puente, Fuente Alta, Mirador, fuente baja; the page of 2 from index 1
		Coordinates here = new Coordinates(39.455, -0.37, Float.NaN);
		// The distances from 39.455 in latitude are Puente 0.005, Fuente Alta 0.015, Mirador 0.045
		// and fuente baja 0.055 degrees. Skipping one and taking two leaves Fuente Alta and
		// Mirador.
		assertEquals("[Fuente Alta, Mirador]", names(s.getLandmarks(null, null, null, null, null, null, here, 2, 1, 100, 52)));
		// The count ignores paging and returns all four matches.
		assertEquals(4, s.getCountLandmarks(null, null, null, null, null, null, here, 2, 1, 100, 52));
		assertEquals("[home]", Collections.list(s.getCategoriesOfLandmark(alta)).toString());
		// Looking up a landmark under an author other than its own returns null.
		assertNull(s.getLandmark(alta.getIdentifier(), "luis"));

		Route[] routes = s.getRoutes(null, null, "Pas%", null, null, null, null, 10, 0, 102, 50);
		assertEquals(1, routes.length);
		assertEquals("[Puente, Fuente Alta, Mirador]", names(routes[0].getGeometry()));
		assertEquals("[" + routes[0].getIdentifier() + "]", s.getRoutesOfLandmark(mirador.getIdentifier(), "ana").toString());
		assertTrue(s.deleteWaypointOfRoute(routes[0].getIdentifier(), alta.getIdentifier()));

		s = new LandmarkStore(dir);
		// After the reopen, the route keeps its two remaining points in their original order.
		assertEquals("[Puente, Mirador]", names(s.getRoute(routes[0].getIdentifier()).getGeometry()));
		assertTrue(s.getRoutesOfLandmark(alta.getIdentifier(), "ana").isEmpty());
	}

	/**
	 * Longitude is fixed at -0.37, so latitude alone sets each landmark's distance from the query
	 * point.
	 */
	private static Landmark landmark(String name, String author, double lat) {
		return new Landmark(name, "", new QualifiedCoordinates(lat, -0.37, 0, Float.NaN, Float.NaN), null, -1,
				null, author, "", "");
	}

	private static String names(Landmark[] l) {
		Vector v = new Vector();
		for (int i = 0; i < l.length; i++)
			v.add(l[i].getName());
		return v.toString();
	}
}
