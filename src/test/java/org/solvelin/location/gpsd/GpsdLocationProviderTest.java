/*
 * Starts gpsfake on a free loopback port to replay a recorded NMEA walk. It then checks that two
 * providers connected to it, GpsdLocationProvider and GpsdNmeaLocationProvider, each deliver a fix
 * with the expected coordinates. The test is skipped when either executable is missing. The
 * finally block resets whichever providers were created before stopping gpsfake.
 */
package org.solvelin.location.gpsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Test;
import org.solvelin.location.Location;
import org.solvelin.location.LocationListener;
import org.solvelin.location.LocationProvider;
import org.solvelin.location.QualifiedCoordinates;
import org.solvelin.location.nmea.GpsdNmeaLocationProvider;

/**
 * Runs Debian's gpsd through its gpsfake (packages gpsd and gpsd-clients), fed with walk.nmea,
 * on a free loopback port.
 */
public class GpsdLocationProviderTest {

	@Test
	public void gpsdProvidersReceiveAFixFromGpsd() throws Exception {
		Assume.assumeTrue("gpsd or gpsfake is not installed (Debian packages gpsd, gpsd-clients)",
				new File("/usr/sbin/gpsd").exists() && new File("/usr/bin/gpsfake").exists());
		// Binding port 0 lets the system pick a free port. The socket is closed at once so that
		// gpsfake can listen on that port.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		String walk = new File(getClass().getResource("/org/solvelin/location/walk.nmea").toURI()).getPath();
		Process gpsfake = new ProcessBuilder("/usr/bin/gpsfake", "-q", "-c", "0.05", "-P", String.valueOf(port), walk)
				.redirectErrorStream(true).redirectOutput(new File("target/gpsfake.log")).start();
		LocationProvider json = null, nmea = null;
		try {
			// gpsfake needs time before it accepts connections, so connecting is retried every 100
			// ms. The 101st failure (i == 100), after about 10 s of waiting, is rethrown and fails
			// the test.
			for (int i = 0; json == null; i++) {
				try {
					json = new GpsdLocationProvider("127.0.0.1", port, null, null, true);
				} catch (IOException e) {
					if (i == 100)
						throw e;
					Thread.sleep(100);
				}
			}
			// Created only after the first provider has connected, so the port is known to be
			// listening by now.
			nmea = new GpsdNmeaLocationProvider("127.0.0.1", port, null, null, true);
			assertFix(json);
			assertFix(nmea);
		} finally {
			if (json != null)
				json.reset();
			if (nmea != null)
				nmea.reset();
			gpsfake.destroy();
			// Waiting for the process ensures gpsfake has ended before the next test can reuse
			// ports or the log file.
			gpsfake.waitFor();
		}
	}

	/**
	 * Registers a listener that counts down on the first fix with coordinates, then waits up to 30
	 * s. It then compares the provider's last location: latitude within 0.001 degree, longitude
	 * within 1e-6.
	 */
	private static void assertFix(LocationProvider p) throws InterruptedException {
		final CountDownLatch fix = new CountDownLatch(1);
		p.addLocationListener(new LocationListener() {
			public void locationUpdated(LocationProvider provider, Location location) {
				if (location.getQualifiedCoordinates() != null)
					fix.countDown();
			}

			public void providerStateChanged(LocationProvider provider, int newState) {
			}
		}, 1, -1, -1);
		assertTrue("no fix from gpsd", fix.await(30, TimeUnit.SECONDS));
		QualifiedCoordinates qc = p.getLastLocation().getQualifiedCoordinates();
		assertEquals(39.4699, qc.getLatitude(), 0.001);
		assertEquals(-0.3763, qc.getLongitude(), 1e-6);
	}
}
