/*
 * Plays recorded GNSS and WiFi files through file-backed location providers and checks what they
 * report. A Recorder is built on each provider, and after awaitEnd its log, fixes, movement lists
 * and property values are inspected. The NMEA tests cover event order across two listeners,
 * per-epoch properties and three movement-filter settings. SiRF, TSIP and gpsd files encoding one
 * fix have to decode to the same values. WiFi scans are positioned from access points held in a
 * reopened store.
 */
package org.solvelin.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileWriter;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.solvelin.location.gpsd.FileGpsdLocationProvider;
import org.solvelin.location.nmea.FileNmeaLocationProvider;
import org.solvelin.location.nmea.SatelliteData;
import org.solvelin.location.sirf.FileSirfLocationProvider;
import org.solvelin.location.tsip.FileTsipLocationProvider;
import org.solvelin.location.wifi.AccessPoint;
import org.solvelin.location.wifi.AccessPointStore;
import org.solvelin.location.wifi.WifiFileLocationProvider;

public class LocationProviderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** walk.nmea: five epochs heading north, 0, 5, (no fix), 12 and 25 m from the start. */
	@Test
	public void nmeaWalkReachesTwoListenersInOrder() throws Exception {
		LocationProvider p = new FileNmeaLocationProvider(Recorder.resource("walk.nmea"), 30, null, true);
		// Both recorders listen to the same provider and must end with identical logs, so each
		// listener receives every event in the same order.
		Recorder a = new Recorder(p), b = new Recorder(p);
		a.awaitEnd();
		b.awaitEnd();
		assertEquals(a.log, b.log);
		// The third epoch, which has no fix, sits between state 2 and state 1. It still reports a
		// timestamp, satellite data and a fix.
		assertTrue(a.log.toString(), a.log.toString().startsWith("[state 1, timestamp, latitude, longitude, "
				+ "altitude, speed, course, gnss_sat_data, gnss_pdop, gnss_hdop, gnss_vdop, error_hpe, "
				+ "error_vpe, fix, timestamp, latitude, longitude, altitude, speed, course, course_estimated, "
				+ "gnss_sat_data, gnss_pdop, gnss_hdop, gnss_vdop, fix, state 2, timestamp, gnss_sat_data, fix, state 1,"));
		assertTrue(a.log.toString().endsWith("fix, state 3]"));

		// the GGA with a wrong checksum in the fourth epoch is dropped
		assertEquals(5, a.fixes.size());
		assertNull(((Location) a.fixes.get(2)).getQualifiedCoordinates());
		assertEquals("[0, 5, 12, 25]", metresFromStart(a.fixes).toString());
		assertEquals("[10.0, 0.0, 0.0, 0.0]", a.values(LocationProperties.COURSE).toString());
		assertEquals("[0.0, 0.0, 0.0]", a.values(LocationProperties.COURSE_ESTIMATED).toString());
		assertEquals(new Long(1710496800000L), a.values(LocationProperties.TIMESTAMP).get(0));
		assertEquals("[2.5]", a.values(LocationProperties.ERROR_HPE).toString());
		assertEquals(5.0, ((Float) a.values(LocationProperties.SPEED).get(0)).floatValue(), 0.01);
		Vector used = new Vector();
		for (int i = 0; i < 5; i++) {
			SatelliteData[] sats = (SatelliteData[]) a.values(LocationProperties.GNSS_SAT_DATA).get(i);
			int n = 0;
			for (int j = 0; j < sats.length; j++)
				n += sats[j].isUsed() ? 1 : 0;
			used.add(sats.length + "/" + n);
		}
		// Every epoch reports five satellites. Three are used, except in the epoch without a fix,
		// where none are.
		assertEquals("[5/3, 5/3, 5/0, 5/3, 5/3]", used.toString());
		String nmea = ((Location) a.fixes.get(0)).getExtraInfo("application/X-jsr179-location-nmea");
		// The first fix carries its raw NMEA text, which starts with the GGA sentence and ends
		// with its checksum field.
		assertTrue(nmea, nmea.startsWith("$GPGGA,100000.00") && nmea.trim().endsWith("*6E"));
	}

	@Test
	public void movementFilterAppliesDistanceTurnAndSpeed() throws Exception {
		// Each row supplies the three numbers passed to setMovementListener, and moving and
		// discarded hold the expected results for that row. With a first value of 10, the 5 m fix
		// is not reported as movement. With 1.5 as the second value, only the first fix is
		// reported.
		double[][] filters = { { 10, 0, 180 }, { 10, 0, 5 }, { 0, 1.5, 180 } };
		String[] moving = { "[0, 12, 25]", "[0, 5, 25]", "[0]" };
		String[] discarded = { "[1, 0]", "[0, 1]", "[2, 0, 2, 2]" };
		for (int i = 0; i < filters.length; i++) {
			// A new provider is made for each row, so each filter sees the whole file from its
			// start.
			LocationProvider p = new FileNmeaLocationProvider(Recorder.resource("walk.nmea"), 10, null, true);
			Recorder r = new Recorder(p);
			p.setMovementListener(r, filters[i][0], filters[i][1], filters[i][2]);
			r.awaitEnd();
			assertEquals(moving[i], metresFromStart(r.moving).toString());
			assertEquals(discarded[i], r.discarded.toString());
		}
	}

	/** The same fix (2024-03-15T10:00:07Z) written in SiRF, TSIP and gpsd JSON. */
	@Test
	public void sirfTsipAndGpsdFilesGiveTheSameFix() throws Exception {
		// an interval long enough for the listeners to be added before the first epoch, on a busy machine too
		LocationProvider[] p = { new FileSirfLocationProvider(Recorder.resource("fix.sirf"), 300, null, true),
				new FileTsipLocationProvider(Recorder.resource("fix.tsip"), 300, null, true),
				new FileGpsdLocationProvider(Recorder.resource("fix.gpsd"), 300, null, true) };
		Recorder[] r = new Recorder[p.length];
		for (int i = 0; i < p.length; i++)
			r[i] = new Recorder(p[i]);
		for (int i = 0; i < p.length; i++) {
			r[i].awaitEnd();
			// the SiRF message with a wrong checksum before the fix is dropped
			assertEquals(1, r[i].fixes.size());
			Location l = (Location) r[i].fixes.get(0);
			QualifiedCoordinates qc = l.getQualifiedCoordinates();
			// A tolerance of 1e-7 degrees means all three formats must agree to about a
			// centimetre.
			assertEquals(39.4699123, qc.getLatitude(), 1e-7);
			assertEquals(-0.3763456, qc.getLongitude(), 1e-7);
			assertEquals(15.3, qc.getAltitude(), 1e-3);
			assertEquals(1.25, l.speed, 1e-3);
			assertEquals(45.5, l.course, 1e-3);
			assertEquals(1710496807000L, l.timestamp);
			assertEquals(1.2f, ((Float) r[i].values(LocationProperties.GNSS_HDOP).get(0)).floatValue(), 1e-3);
			SatelliteData[] sats = (SatelliteData[]) r[i].values(LocationProperties.GNSS_SAT_DATA).get(0);
			int used = 0;
			for (int j = 0; j < sats.length; j++)
				used += sats[j].isUsed() ? 1 : 0;
			assertEquals(3, used);
		}
	}

	/** Scans against two access points kept by a store that was reopened. */
	@Test
	public void wifiScansArePlacedByTheKnownAccessPoints() throws Exception {
		String dir = tmp.newFolder().getPath();
		// The provider is given a new AccessPointStore on the same directory, so the positions
		// come from what this store saved.
		AccessPointStore store = new AccessPointStore(dir);
		store.addAccessPoint(new AccessPoint(-1, "a", "00:11:22:33:44:55", 39.0, -0.3));
		store.addAccessPoint(new AccessPoint(-1, "b", "66:77:88:99:aa:bb", 39.1, -0.4));
		// One scan per line, as MAC=signal pairs, after a comment line. The first scan writes b's
		// MAC in upper case and still gets the midpoint, so MAC matching ignores case.
		FileWriter scans = new FileWriter(dir + "/scans.txt");
		// equal signals, then b 40 dB weaker (a hundredth of a's weight), then an unknown one
		scans.write("# scans\n00:11:22:33:44:55=-60 66:77:88:99:AA:BB=-60\n00:11:22:33:44:55=-40 66:77:88:99:aa:bb=-80\nff:ff:ff:ff:ff:ff=-50\n");
		scans.close();
		LocationProvider p = new WifiFileLocationProvider(dir + "/scans.txt", 30, new AccessPointStore(dir), true);
		Recorder r = new Recorder(p);
		r.awaitEnd();
		assertEquals(3, r.fixes.size());
		QualifiedCoordinates even = ((Location) r.fixes.get(0)).getQualifiedCoordinates(),
				near = ((Location) r.fixes.get(1)).getQualifiedCoordinates();
		// Equal signals give equal weights, which places the fix halfway: 39.05 and -0.35.
		assertEquals(39.05, even.getLatitude(), 1e-9);
		assertEquals(-0.35, even.getLongitude(), 1e-9);
		// Weights of 100 for a and 1 for b give (100 × 39.0 + 1 × 39.1) / 101 = 39.0 + 0.1 / 101.
		assertEquals(39.0 + 0.1 / 101, near.getLatitude(), 1e-9);
		// A scan with only an unknown access point still yields a fix, with null coordinates.
		assertNull(((Location) r.fixes.get(2)).getQualifiedCoordinates());
	}

	/**
	 * Distances are in whole metres from a fixed start point. Fixes with null coordinates are
	 * skipped, so the result can be shorter than the input.
	 */
	private static Vector metresFromStart(Vector locations) {
		QualifiedCoordinates start = new QualifiedCoordinates(39.4699, -0.3763, 0, 0, 0);
		Vector v = new Vector();
		for (int i = 0; i < locations.size(); i++) {
			QualifiedCoordinates qc = ((Location) locations.get(i)).getQualifiedCoordinates();
			if (qc != null)
				v.add(new Long(Math.round(start.distance(qc))));
		}
		return v;
	}
}
