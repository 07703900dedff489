/*
 * Checks that GPX waypoints, routes and tracks survive an import, an export and a second import.
 * The three importers each read a fresh stream of the same sample file, the first two into one
 * landmark store and the third into a track store. The stored data is checked field by field. The
 * exports are then imported into new stores and exported again, and the second output has to match
 * the first as text.
 */
package org.solvelin.location;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExchangeFormatGPXTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** sample.gpx: two waypoints, a route of three points, a track of two segments. */
	@Test
	public void gpxImportsAndExportsBackToTheSameData() throws Exception {
		// Each store gets its own temporary folder, so nothing persists between stores.
		LandmarkStore landmarks = new LandmarkStore(tmp.newFolder().getPath());
		TrackStore tracks = new TrackStore(tmp.newFolder().getPath());
		// sample() opens a new stream on every call, because each importer consumes the stream it
		// is given.
		new ExchangeFormatLandmarkGPX().importLandmarks(sample(), landmarks, null);
		new ExchangeFormatRouteGPX().importRoutes(sample(), landmarks, null, true);
		new ExchangeFormatTrackGPX().importTracks(sample(), tracks, null, false);

		Landmark[] fuente = landmarks.getLandmarks(null, null, "Fuente", null, null, null, null, 10, 0, 102, 50);
		assertEquals(1, fuente.length);
		Landmark f = fuente[0];
		// The fields are joined with '|' into one string, so any mismatch shows all of them
		// together. The categories come from the store, not from the landmark.
		assertEquals("Fuente de la plaza|agua potable|ana|http://localhost/fuente|15.5|[home, work]",
				f.getDescription() + "|" + f.getExtraInfo() + "|" + f.getAuthor() + "|" + f.getURL() + "|"
						+ f.getQualifiedCoordinates().getAltitude() + "|" + Collections.list(landmarks.getCategoriesOfLandmark(f)));
		// Five is the two waypoints plus the three route points, which the route import stores in
		// the same landmark store.
		assertEquals(5, landmarks.getCountLandmarks(null, null, null, null, null, null, null, -1, 0, 102, 50));
		Route[] routes = landmarks.getRoutes(null, null, null, null, null, null, null, -1, 0, 102, 50);
		assertEquals("Paseo|Ida al puerto|3|Puerto", routes[0].getName() + "|" + routes[0].getDescription() + "|"
				+ routes[0].getGeometry().length + "|" + routes[0].getGeometry()[2].getName());
		Track2[] t = tracks.getTracks(null, null, null, null, "walk", null, -1, 0, 102, 50);
		assertEquals(1, t.length);
		assertEquals(2, t[0].getPoints().length);
		// The second point of the first segment. Its time is compared in milliseconds below.
		TrackPoint p = t[0].getPoints()[0].getGeometry()[1];
		assertEquals(39.451, p.getCoordinate().getLatitude(), 0);
		assertEquals(1710522005500L, p.time);
		assertEquals(3, t[0].getPoints()[1].getGeometry().length);

		// what is exported, imported into new stores, exports the same again
		ByteArrayOutputStream waypoints = new ByteArrayOutputStream(), route = new ByteArrayOutputStream(),
				track = new ByteArrayOutputStream();
		new ExchangeFormatLandmarkGPX().exportAllLandmarks(landmarks, null, waypoints);
		new ExchangeFormatRouteGPX().exportRoutes(routes, route);
		new ExchangeFormatTrackGPX().exportTracks(t, track);

		// Routes are reimported into their own store, landmarks3, so exporting its routes does not
		// involve the reimported waypoints in landmarks2.
		LandmarkStore landmarks2 = new LandmarkStore(tmp.newFolder().getPath()), landmarks3 = new LandmarkStore(tmp.newFolder().getPath());
		TrackStore tracks2 = new TrackStore(tmp.newFolder().getPath());
		new ExchangeFormatLandmarkGPX().importLandmarks(new ByteArrayInputStream(waypoints.toByteArray()), landmarks2, null);
		new ExchangeFormatRouteGPX().importRoutes(new ByteArrayInputStream(route.toByteArray()), landmarks3, null, true);
		new ExchangeFormatTrackGPX().importTracks(new ByteArrayInputStream(track.toByteArray()), tracks2, null, false);
		ByteArrayOutputStream again = new ByteArrayOutputStream();
		new ExchangeFormatLandmarkGPX().exportAllLandmarks(landmarks2, null, again);
		// Comparing the decoded UTF-8 text requires the second export to be character for
		// character equal to the first.
		assertEquals(waypoints.toString("UTF-8"), again.toString("UTF-8"));
		again.reset();
		new ExchangeFormatRouteGPX().exportRoutes(landmarks3.getRoutes(null, null, null, null, null, null, null, -1, 0, 102, 50), again);
		assertEquals(route.toString("UTF-8"), again.toString("UTF-8"));
		again.reset();
		new ExchangeFormatTrackGPX().exportTracks(tracks2.getTracks(null, null, null, null, null, null, -1, 0, 102, 50), again);
		assertEquals(track.toString("UTF-8"), again.toString("UTF-8"));
	}

	/**
	 * The resource name is resolved relative to this class's package. A new stream is returned on
	 * each call.
	 */
	private InputStream sample() {
		return getClass().getResourceAsStream("sample.gpx");
	}
}
