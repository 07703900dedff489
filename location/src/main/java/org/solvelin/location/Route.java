package org.solvelin.location;

import java.io.Serializable;

/**
 * An ordered list of landmarks of a landmark store. Its identifier is -1 until the store keeps
 * it.
 */
public class Route implements Serializable {

	int identifier = -1;
	private String name;
	private String description;
	/** The landmarks, when the route is handed out. */
	transient Landmark[] geometry;
	/** The landmark identifiers, when the store keeps the route. */
	int[] landmarkIds;

	Route(String name, String description, Landmark[] geometry) {
		this.name = name;
		this.description = description;
		this.geometry = geometry;
	}

	public int getIdentifier() {
		return identifier;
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

	public Landmark[] getGeometry() {
		return geometry;
	}

	public void setGeometry(Landmark[] geometry) {
		this.geometry = geometry;
	}
}
