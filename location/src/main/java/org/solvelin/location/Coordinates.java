package org.solvelin.location;

import java.io.Serializable;

/**
 * A point on the WGS84 ellipsoid: latitude and longitude in degrees, altitude in metres
 * (NaN when unknown).
 */
public class Coordinates implements Serializable {

	/** Mean earth radius in metres, for distances and bearings. */
	private static final double EARTH_RADIUS = 6371008.8;

	private double latitude;
	private double longitude;
	private float altitude;

	public Coordinates(double latitude, double longitude, float altitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getAltitude() {
		return altitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Great circle distance in metres to another point (haversine formula).
	 */
	float distance(Coordinates to) {
		double la1 = Math.toRadians(latitude), la2 = Math.toRadians(to.latitude);
		double dla = la2 - la1, dlo = Math.toRadians(to.longitude - longitude);
		double a = Math.sin(dla / 2) * Math.sin(dla / 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return (float) (2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	/**
	 * Initial bearing in degrees (0 north, clockwise, 0 to 360) towards another point.
	 */
	float azimuthTo(Coordinates to) {
		double la1 = Math.toRadians(latitude), la2 = Math.toRadians(to.latitude);
		double dlo = Math.toRadians(to.longitude - longitude);
		double y = Math.sin(dlo) * Math.cos(la2);
		double x = Math.cos(la1) * Math.sin(la2) - Math.sin(la1) * Math.cos(la2) * Math.cos(dlo);
		return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
	}
}
