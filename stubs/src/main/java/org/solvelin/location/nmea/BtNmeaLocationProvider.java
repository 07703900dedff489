/*
 * Stand-in for the Bluetooth NMEA provider, which reads a GPS receiver over a Bluetooth serial
 * port profile link. This machine has no Bluetooth: the device address is kept, and opening
 * fails with an IOException.
 */
package org.solvelin.location.nmea;

import java.io.IOException;

/**
 * Reads NMEA 0183 from a Bluetooth GPS receiver.
 */
public class BtNmeaLocationProvider extends NmeaLocationProvider {

	/**
	 * @param address the device's Bluetooth address, null to keep the one set before
	 * @param options not used (callers pass null)
	 * @param open false only keeps the settings, true also connects
	 */
	public BtNmeaLocationProvider(String address, Object options, boolean open) throws IOException {
		Object[] kept = keep(address, -1, -1);
		if (open)
			throw new IOException("No Bluetooth on this machine to reach " + kept[0]);
	}
}
