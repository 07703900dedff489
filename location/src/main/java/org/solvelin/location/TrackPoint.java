package org.solvelin.location;

import java.io.Serializable;

/**
 * One recorded position of a track, with its UTC time in milliseconds (0 when unknown).
 */
public class TrackPoint implements Serializable {

	private QualifiedCoordinates coordinate;
	long time;

	public TrackPoint(QualifiedCoordinates coordinate, long time) {
		this.coordinate = coordinate;
		this.time = time;
	}

	public QualifiedCoordinates getCoordinate() {
		return coordinate;
	}
}
