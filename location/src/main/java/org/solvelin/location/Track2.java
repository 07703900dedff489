/*
 * Holds one track's name, description and segments, with the identifier and category names the
 * TrackStore keeps; copy makes the separate object that the store keeps and hands out.
 */
package org.solvelin.location;

import java.io.Serializable;
import java.util.Vector;

/**
 * A recorded track: its segments of points. Its identifier is -1 until a track store keeps it.
 */
public class Track2 implements Serializable {

	/**
	 * Stored tracks get identifiers from 1 up, so -1 matches none of them in the store's lookup.
	 */
	int identifier = -1;
	private String name;
	private String description;
	private TrackSegment2[] points;
	Vector categories = new Vector();

	public Track2(String name, String description, TrackSegment2[] points) {
		this.name = name;
		this.description = description;
		this.points = points;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public TrackSegment2[] getPoints() {
		return points;
	}

	public void setPoints(TrackSegment2[] points) {
		this.points = points;
	}

	Track2 copy() {
		Track2 t = new Track2(name, description, (TrackSegment2[]) points.clone());
		t.identifier = identifier;
		// A new Vector, so adding a category to the copy leaves this track's list unchanged.
		t.categories = new Vector(categories);
		return t;
	}
}
