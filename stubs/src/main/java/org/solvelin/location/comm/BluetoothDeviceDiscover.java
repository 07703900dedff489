/*
 * Stand-in for the Bluetooth device discovery, which asks the Bluetooth stack for the devices in
 * range. This machine has no Bluetooth: the discovery returns at once and finds none.
 */
package org.solvelin.location.comm;

/**
 * Finds the Bluetooth devices in range.
 */
public class BluetoothDeviceDiscover {

	/**
	 * @param timeout milliseconds the discovery may take
	 */
	public BluetoothDevice[] discover(long timeout) {
		return new BluetoothDevice[0];
	}
}
