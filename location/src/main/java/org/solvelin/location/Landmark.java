package org.solvelin.location;

import java.io.Serializable;
import java.util.Vector;

/**
 * A named point of a landmark store (a waypoint). Its identifier is -1 until a store keeps it.
 */
public class Landmark implements Serializable {

	private String name;
	private String description;
	private QualifiedCoordinates coordinates;
	private AddressInfo addressInfo;
	int identifier;
	Vector categories;
	private String author;
	private String url;
	private String extraInfo;

	/**
	 * @param addressInfo null for an empty address
	 * @param identifier -1 for a new landmark, else the one of the landmark it replaces
	 * @param categories the category names of the landmark, or null
	 */
	public Landmark(String name, String description, QualifiedCoordinates coordinates,
			AddressInfo addressInfo, int identifier, Vector categories, String author,
			String url, String extraInfo) {
		this.name = name;
		this.description = description;
		this.coordinates = coordinates;
		this.addressInfo = addressInfo == null ? new AddressInfo() : addressInfo;
		this.identifier = identifier;
		this.categories = categories == null ? new Vector() : categories;
		this.author = author == null ? "" : author;
		this.url = url;
		this.extraInfo = extraInfo;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public QualifiedCoordinates getQualifiedCoordinates() {
		return coordinates;
	}

	public AddressInfo getAddressInfo() {
		return addressInfo;
	}

	public int getIdentifier() {
		return identifier;
	}

	public String getAuthor() {
		return author;
	}

	public String getURL() {
		return url;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	/**
	 * Adds a category to this landmark (once); a store keeps it on the next addLandmark.
	 */
	public void addCategory(String category) {
		if (!categories.contains(category))
			categories.addElement(category);
	}

	Landmark copy() {
		return new Landmark(name, description, coordinates, addressInfo, identifier,
				new Vector(categories), author, url, extraInfo);
	}
}
