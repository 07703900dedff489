package org.solvelin.location;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The landmarks (waypoints), their categories and the routes made of them, kept in the file
 * landmarks.dat of the store's directory. Landmark and route identifiers are unique in a store;
 * what it hands out are copies.
 * <br/><br/>
 * The queries take SQL LIKE patterns (% and _, case ignored) for name, description and author,
 * null for no filter; a category (null for all, "" for the items with none); a point for the
 * sort by distance; the page size (negative for all) and the index of its first item; the sort
 * order (100 ascending, 101 descending, 102 none) and field (50 name, 51 description, 52
 * distance). Nothing builds a GeographicArea or an address filter yet, so those two are not
 * used; routes have no author nor category, so these filters do not apply to them.
 */
public class LandmarkStore {

	/** The categories of a new store. */
	private static final String[] DEFAULT_CATEGORIES = { "home", "work", "restaurant", "hotel",
			"fuel" };

	private File file;
	private Vector landmarks, routes, categories;
	private int nextId;

	/**
	 * Opens the store of a directory, making both when they do not exist.
	 */
	public LandmarkStore(String directory) throws IOException {
		File dir = new File(directory);
		dir.mkdirs();
		file = new File(dir, "landmarks.dat");
		Object[] content = StoreQuery.load(file);
		if (content == null) {
			landmarks = new Vector();
			routes = new Vector();
			categories = new Vector();
			for (int i = 0; i < DEFAULT_CATEGORIES.length; i++)
				categories.addElement(DEFAULT_CATEGORIES[i]);
			nextId = 1;
		} else {
			landmarks = (Vector) content[0];
			routes = (Vector) content[1];
			categories = (Vector) content[2];
			nextId = ((Integer) content[3]).intValue();
		}
	}

	private void save() throws IOException {
		StoreQuery.save(file, new Object[] { landmarks, routes, categories, new Integer(nextId) });
	}

	/**
	 * Adds a landmark, or replaces the one with its identifier, keeping that one's categories.
	 * The landmark then also belongs to the category (null for none), which the store makes
	 * when new. A new landmark gets its identifier here.
	 */
	public synchronized void addLandmark(Landmark landmark, String category) throws IOException {
		Landmark kept = landmark.copy();
		Landmark old = find(landmark.identifier);
		if (old != null) {
			for (int i = 0; i < old.categories.size(); i++)
				kept.addCategory((String) old.categories.elementAt(i));
			landmarks.setElementAt(kept, landmarks.indexOf(old));
		} else {
			if (kept.identifier < 0)
				kept.identifier = nextId;
			nextId = Math.max(nextId, kept.identifier + 1);
			landmarks.addElement(kept);
		}
		if (category != null)
			kept.addCategory(category);
		for (int i = 0; i < kept.categories.size(); i++)
			if (!categories.contains(kept.categories.elementAt(i)))
				categories.addElement(kept.categories.elementAt(i));
		landmark.identifier = kept.identifier;
		save();
	}

	public synchronized void deleteLandmark(Landmark landmark) throws IOException {
		landmarks.removeElement(find(landmark.identifier));
		save();
	}

	/**
	 * The landmark with this identifier and author, or null.
	 */
	public synchronized Landmark getLandmark(int identifier, String author) {
		Landmark l = find(identifier);
		if (l == null || !l.getAuthor().equals(author == null ? "" : author))
			return null;
		return l.copy();
	}

	public synchronized Landmark[] getLandmarks(GeographicArea area, AddressInfo address,
			String name, String description, String author, String category, Coordinates coord,
			int max, int offset, int sortOrder, int sortField) {
		Vector page = StoreQuery.page(landmarkHits(name, description, author, category), coord,
				max, offset, sortOrder, sortField);
		Landmark[] result = new Landmark[page.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = ((Landmark) page.elementAt(i)).copy();
		return result;
	}

	/**
	 * The number of landmarks that match the filters, whatever the page.
	 */
	public synchronized int getCountLandmarks(GeographicArea area, AddressInfo address,
			String name, String description, String author, String category, Coordinates coord,
			int max, int offset, int sortOrder, int sortField) {
		return landmarkHits(name, description, author, category).size();
	}

	private Vector landmarkHits(String name, String description, String author, String category) {
		Vector hits = new Vector();
		for (int i = 0; i < landmarks.size(); i++) {
			Landmark l = (Landmark) landmarks.elementAt(i);
			if (StoreQuery.like(l.getName(), name) && StoreQuery.like(l.getDescription(), description)
					&& StoreQuery.like(l.getAuthor(), author) && StoreQuery.inCategory(l.categories, category))
				hits.addElement(new StoreQuery.Hit(l, l.getName(), l.getDescription(), l.getQualifiedCoordinates()));
		}
		return hits;
	}

	public synchronized Enumeration getCategories() {
		return new Vector(categories).elements();
	}

	/**
	 * The categories the store keeps for the landmark, or the landmark's own when the store
	 * does not hold it.
	 */
	public synchronized Enumeration getCategoriesOfLandmark(Landmark landmark) {
		Landmark l = find(landmark.identifier);
		return new Vector((l == null ? landmark : l).categories).elements();
	}

	/**
	 * The identifiers, as Strings, of the routes that go through the landmark.
	 */
	public synchronized Vector getRoutesOfLandmark(int identifier, String author) {
		Vector result = new Vector();
		for (int i = 0; i < routes.size(); i++) {
			Route r = (Route) routes.elementAt(i);
			for (int j = 0; j < r.landmarkIds.length; j++) {
				if (r.landmarkIds[j] == identifier) {
					result.addElement(String.valueOf(r.identifier));
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Adds a route, or replaces the one with its identifier. Its landmarks that the store does
	 * not hold are added first. A new route gets its identifier here.
	 */
	public synchronized void addRoute(Route route) throws IOException {
		Landmark[] geometry = route.getGeometry() == null ? new Landmark[0] : route.getGeometry();
		Route kept = new Route(route.getName(), route.getDescription(), null);
		kept.landmarkIds = new int[geometry.length];
		for (int i = 0; i < geometry.length; i++) {
			if (find(geometry[i].identifier) == null)
				addLandmark(geometry[i], null);
			kept.landmarkIds[i] = geometry[i].identifier;
		}
		Route old = findRoute(route.identifier);
		if (old != null) {
			kept.identifier = old.identifier;
			routes.setElementAt(kept, routes.indexOf(old));
		} else {
			kept.identifier = nextId++;
			routes.addElement(kept);
		}
		route.identifier = kept.identifier;
		save();
	}

	/**
	 * Deletes the routes of that name.
	 */
	public synchronized void deleteRoute(String name) throws IOException {
		for (int i = routes.size() - 1; i >= 0; i--)
			if (((Route) routes.elementAt(i)).getName().equals(name))
				routes.removeElementAt(i);
		save();
	}

	/**
	 * The route with this identifier, with its landmarks, or null.
	 */
	public synchronized Route getRoute(int identifier) {
		Route r = findRoute(identifier);
		if (r == null)
			return null;
		Vector points = new Vector();
		for (int i = 0; i < r.landmarkIds.length; i++) {
			Landmark l = find(r.landmarkIds[i]);
			if (l != null)
				points.addElement(l.copy());
		}
		Landmark[] geometry = new Landmark[points.size()];
		points.copyInto(geometry);
		Route result = new Route(r.getName(), r.getDescription(), geometry);
		result.identifier = r.identifier;
		return result;
	}

	public synchronized Route[] getRoutes(GeographicArea area, AddressInfo address, String name,
			String description, String author, String category, Coordinates coord, int max,
			int offset, int sortOrder, int sortField) {
		Vector page = StoreQuery.page(routeHits(name, description), coord, max, offset,
				sortOrder, sortField);
		Route[] result = new Route[page.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = getRoute(((Route) page.elementAt(i)).identifier);
		return result;
	}

	public synchronized int getCountRoutes(GeographicArea area, AddressInfo address, String name,
			String description, String author, String category, Coordinates coord, int max,
			int offset, int sortOrder, int sortField) {
		return routeHits(name, description).size();
	}

	/** Routes are placed by their first landmark. */
	private Vector routeHits(String name, String description) {
		Vector hits = new Vector();
		for (int i = 0; i < routes.size(); i++) {
			Route r = (Route) routes.elementAt(i);
			Landmark first = r.landmarkIds.length > 0 ? find(r.landmarkIds[0]) : null;
			if (StoreQuery.like(r.getName(), name) && StoreQuery.like(r.getDescription(), description))
				hits.addElement(new StoreQuery.Hit(r, r.getName(), r.getDescription(),
						first == null ? null : first.getQualifiedCoordinates()));
		}
		return hits;
	}

	/**
	 * Takes the landmark out of the route.
	 * 
	 * @return false when the route does not go through it or the store could not be written
	 */
	public synchronized boolean deleteWaypointOfRoute(int routeId, int landmarkId) {
		Route r = findRoute(routeId);
		if (r == null)
			return false;
		int[] old = r.landmarkIds;
		int n = 0;
		int[] ids = new int[old.length];
		for (int i = 0; i < old.length; i++)
			if (old[i] != landmarkId)
				ids[n++] = old[i];
		if (n == old.length)
			return false;
		r.landmarkIds = new int[n];
		System.arraycopy(ids, 0, r.landmarkIds, 0, n);
		try {
			save();
			return true;
		} catch (IOException e) {
			r.landmarkIds = old;
			return false;
		}
	}

	private Landmark find(int identifier) {
		for (int i = 0; i < landmarks.size(); i++)
			if (((Landmark) landmarks.elementAt(i)).identifier == identifier)
				return (Landmark) landmarks.elementAt(i);
		return null;
	}

	private Route findRoute(int identifier) {
		for (int i = 0; i < routes.size(); i++)
			if (((Route) routes.elementAt(i)).identifier == identifier)
				return (Route) routes.elementAt(i);
		return null;
	}
}
