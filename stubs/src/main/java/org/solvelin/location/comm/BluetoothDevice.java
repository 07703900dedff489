/*
 * Stand-in for a Bluetooth device found by a discovery. This machine has no Bluetooth, so the
 * stand-in discovery finds none.
 */
package org.solvelin.location.comm;

/**
 * A Bluetooth device: its address and its name (null when it gave none).
 */
public class BluetoothDevice {

	private String btAddress;
	private String friendlyName;

	public BluetoothDevice(String btAddress, String friendlyName) {
		this.btAddress = btAddress;
		this.friendlyName = friendlyName;
	}

	public String getBtAddress() {
		return btAddress;
	}

	public String getFriendlyName() {
		return friendlyName;
	}
}
