/*
 * Adds horizontal and vertical accuracy to a Coordinates position; LocationProvider.deliver builds
 * one only for a valid epoch with both latitude and longitude set.
 */
package org.solvelin.location;

/**
 * Coordinates with their horizontal and vertical accuracy in metres (NaN when unknown).
 */
public class QualifiedCoordinates extends Coordinates {

	private float horizontalAccuracy;
	private float verticalAccuracy;

	/**
	 * The accuracies pass through unchanged, so an epoch without them stays NaN here, as
	 * clearEpoch leaves them.
	 */
	public QualifiedCoordinates(double latitude, double longitude, float altitude,
			float horizontalAccuracy, float verticalAccuracy) {
		super(latitude, longitude, altitude);
		this.horizontalAccuracy = horizontalAccuracy;
		this.verticalAccuracy = verticalAccuracy;
	}

	public float getHorizontalAccuracy() {
		return horizontalAccuracy;
	}

	public float getVerticalAccuracy() {
		return verticalAccuracy;
	}
}
