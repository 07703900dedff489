package org.solvelin.location;

import java.io.Serializable;

/**
 * An unbroken run of track points of a track.
 */
public class TrackSegment2 implements Serializable {

	private String description;
	private TrackPoint[] geometry;

	public TrackSegment2(String description, TrackPoint[] geometry) {
		this.description = description;
		this.geometry = geometry;
	}

	public String getDescription() {
		return description;
	}

	public TrackPoint[] getGeometry() {
		return geometry;
	}
}
