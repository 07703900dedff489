/*
 * Replays the same NMEA file through two providers in turn, with one listener added before either,
 * and checks that each run's end reaches that listener, that the last location matches after each
 * run, and that it is cleared once no provider is set.
 */
package org.solvelin.mobile.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.solvelin.location.Location;
import org.solvelin.location.LocationListener;
import org.solvelin.location.LocationProvider;
import org.solvelin.location.nmea.FileNmeaLocationProvider;

public class GPSResolutorTest {

	/** A listener registered once follows each provider connected afterwards. */
	@Test
	public void registeredListenersFollowTheConnectedProvider() throws Exception {
		String walk = new File(getClass().getResource("/org/solvelin/location/walk.nmea").toURI()).getPath();
		// One latch per run: the first state-3 event counts down end[0], and every later one
		// end[1].
		final CountDownLatch[] end = { new CountDownLatch(1), new CountDownLatch(1) };
		LocationListener listener = new LocationListener() {
			public void locationUpdated(LocationProvider provider, Location location) {
			}

			public void providerStateChanged(LocationProvider provider, int newState) {
				if (newState == 3)
					(end[0].getCount() > 0 ? end[0] : end[1]).countDown();
			}
		};
		GPSResolutor.addListener(listener);
		for (int i = 0; i < 2; i++) {
			GPSResolutor.setLocationProvider(new FileNmeaLocationProvider(walk, 20, null, true));
			// The last location is read only after this run's provider has reported state 3.
			assertTrue(end[i].await(10, TimeUnit.SECONDS));
			double[] last = GPSResolutor.getLastLocation();
			assertEquals(-0.3763, last[0], 1e-6);
			assertEquals(39.4699 + 25 / 111195.0, last[1], 1e-6);
			assertEquals(15.3, last[2], 1e-3);
		}
		GPSResolutor.setLocationProvider(null);
		assertNull(GPSResolutor.getLastLocation());
		// Removing the listener keeps it out of later tests that share the static resolver.
		GPSResolutor.getListeners().remove(listener);
	}
}
