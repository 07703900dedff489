/*
 * Stand-in for the Bluetooth SiRF provider, which reads a GPS receiver over a Bluetooth serial
 * port profile link. This machine has no Bluetooth: the device address is kept, and opening
 * fails with an IOException.
 */
package org.solvelin.location.sirf;

import java.io.IOException;

/**
 * Reads SiRF binary from a Bluetooth GPS receiver.
 */
public class BtSirfLocationProvider extends SirfLocationProvider {

	/**
	 * @param address the device's Bluetooth address, null to keep the one set before
	 * @param options not used (callers pass null)
	 * @param open false only keeps the settings, true also connects
	 */
	public BtSirfLocationProvider(String address, Object options, boolean open) throws IOException {
		Object[] kept = keep(address, -1, -1);
		if (open)
			throw new IOException("No Bluetooth on this machine to reach " + kept[0]);
	}
}
