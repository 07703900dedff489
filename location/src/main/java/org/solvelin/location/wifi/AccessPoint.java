package org.solvelin.location.wifi;

import java.io.Serializable;

/**
 * A Wi-Fi access point of known position. Its identifier is -1 until a store keeps it.
 */
public class AccessPoint implements Serializable {

	int identifier;
	private String name;
	private String bssid;
	private double latitude;
	private double longitude;

	/**
	 * @param bssid the MAC address the scans name it by, such as 00:11:22:33:44:55
	 */
	public AccessPoint(int identifier, String name, String bssid, double latitude, double longitude) {
		this.identifier = identifier;
		this.name = name;
		this.bssid = bssid;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getIdentifier() {
		return identifier;
	}

	public String getName() {
		return name;
	}

	public String getBssid() {
		return bssid;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
