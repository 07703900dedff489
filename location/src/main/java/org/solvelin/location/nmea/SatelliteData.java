package org.solvelin.location.nmea;

/**
 * One satellite in view: its PRN, elevation and azimuth in degrees, signal to noise ratio in
 * dB-Hz (NaN when unknown) and whether the fix uses it.
 */
public class SatelliteData {

	private int prn;
	private float elevation;
	private float azimuth;
	private float snr;
	private boolean used;

	public SatelliteData(int prn, float elevation, float azimuth, float snr, boolean used) {
		this.prn = prn;
		this.elevation = elevation;
		this.azimuth = azimuth;
		this.snr = snr;
		this.used = used;
	}

	public int getPrn() {
		return prn;
	}

	public float getElevation() {
		return elevation;
	}

	public float getAzimuth() {
		return azimuth;
	}

	public float getSnr() {
		return snr;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}
}
