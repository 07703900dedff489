/*
 * Stand-in for the live Wi-Fi provider, which scans the access points in range with the
 * device's wireless interface. This machine has no wireless interface: the interval is kept,
 * and opening fails with an IOException. WifiFileLocationProvider replays recorded scans.
 */
package org.solvelin.location.wifi;

import java.io.IOException;

import org.solvelin.location.LocationProvider;

/**
 * Places the device from live Wi-Fi scans.
 */
public class WifiLocationProvider extends LocationProvider {

	/**
	 * @param interval milliseconds between scans, -1 to keep the one set before (first 1000)
	 * @param options not used (callers pass null)
	 * @param open false only keeps the settings, true also starts scanning
	 */
	public WifiLocationProvider(int interval, Object options, boolean open) throws IOException {
		Object[] kept = keep(null, interval, 1000);
		if (open)
			throw new IOException("No wireless interface on this machine to scan every "
					+ kept[1] + " ms");
	}

	protected void read() {
	}
}
