package org.solvelin.location;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The recorded tracks and their categories, kept in the file tracks.dat of the store's
 * directory. What it hands out are copies. Its queries work as those of the LandmarkStore;
 * tracks have no author, and are placed by their first point.
 */
public class TrackStore {

	/** The categories of a new store, the track types of the GPS preferences. */
	private static final String[] DEFAULT_CATEGORIES = { "walk", "bike", "car" };

	private File file;
	private Vector tracks, categories;
	private int nextId;

	/**
	 * Opens the store of a directory, making both when they do not exist.
	 */
	public TrackStore(String directory) throws IOException {
		File dir = new File(directory);
		dir.mkdirs();
		file = new File(dir, "tracks.dat");
		Object[] content = StoreQuery.load(file);
		if (content == null) {
			tracks = new Vector();
			categories = new Vector();
			for (int i = 0; i < DEFAULT_CATEGORIES.length; i++)
				categories.addElement(DEFAULT_CATEGORIES[i]);
			nextId = 1;
		} else {
			tracks = (Vector) content[0];
			categories = (Vector) content[1];
			nextId = ((Integer) content[2]).intValue();
		}
	}

	private void save() throws IOException {
		StoreQuery.save(file, new Object[] { tracks, categories, new Integer(nextId) });
	}

	/**
	 * Adds a track, or replaces the one it was read as, keeping that one's categories. The
	 * track then also belongs to the category (null for none), which the store makes when new.
	 */
	public synchronized void addTrack(Track2 track, String category) throws IOException {
		Track2 kept = track.copy();
		Track2 old = find(track.identifier);
		if (old != null) {
			for (int i = 0; i < old.categories.size(); i++)
				if (!kept.categories.contains(old.categories.elementAt(i)))
					kept.categories.addElement(old.categories.elementAt(i));
			tracks.setElementAt(kept, tracks.indexOf(old));
		} else {
			kept.identifier = nextId++;
			tracks.addElement(kept);
		}
		if (category != null && !kept.categories.contains(category))
			kept.categories.addElement(category);
		for (int i = 0; i < kept.categories.size(); i++)
			if (!categories.contains(kept.categories.elementAt(i)))
				categories.addElement(kept.categories.elementAt(i));
		track.identifier = kept.identifier;
		save();
	}

	/**
	 * Deletes the tracks of that name.
	 */
	synchronized void deleteTracks(String name) throws IOException {
		for (int i = tracks.size() - 1; i >= 0; i--)
			if (((Track2) tracks.elementAt(i)).getName().equals(name))
				tracks.removeElementAt(i);
		save();
	}

	public synchronized Track2[] getTracks(GeographicArea area, String name, String description,
			String author, String category, Coordinates coord, int max, int offset, int sortOrder,
			int sortField) {
		Vector hits = new Vector();
		for (int i = 0; i < tracks.size(); i++) {
			Track2 t = (Track2) tracks.elementAt(i);
			TrackSegment2[] s = t.getPoints();
			Coordinates first = s.length > 0 && s[0].getGeometry().length > 0 ? s[0].getGeometry()[0].getCoordinate() : null;
			if (StoreQuery.like(t.getName(), name) && StoreQuery.like(t.getDescription(), description)
					&& StoreQuery.inCategory(t.categories, category))
				hits.addElement(new StoreQuery.Hit(t, t.getName(), t.getDescription(), first));
		}
		Vector page = StoreQuery.page(hits, coord, max, offset, sortOrder, sortField);
		Track2[] result = new Track2[page.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = ((Track2) page.elementAt(i)).copy();
		return result;
	}

	public synchronized Enumeration getCategories() {
		return new Vector(categories).elements();
	}

	/**
	 * The categories the store keeps for the track, or the track's own when the store does
	 * not hold it.
	 */
	public synchronized Enumeration getCategoriesOfTrack(Track2 track) {
		Track2 t = find(track.identifier);
		return new Vector((t == null ? track : t).categories).elements();
	}

	/**
	 * Deletes the segment at that index of the kept track.
	 * 
	 * @return false when there is no such segment or the store could not be written
	 */
	public synchronized boolean deleteTrackSegmentOfTrack(Track2 track, int index) {
		Track2 t = find(track.identifier);
		if (t == null || index < 0 || index >= t.getPoints().length)
			return false;
		TrackSegment2[] old = t.getPoints();
		TrackSegment2[] points = new TrackSegment2[old.length - 1];
		System.arraycopy(old, 0, points, 0, index);
		System.arraycopy(old, index + 1, points, index, points.length - index);
		t.setPoints(points);
		try {
			save();
			return true;
		} catch (IOException e) {
			t.setPoints(old);
			return false;
		}
	}

	private Track2 find(int identifier) {
		for (int i = 0; i < tracks.size(); i++)
			if (((Track2) tracks.elementAt(i)).identifier == identifier)
				return (Track2) tracks.elementAt(i);
		return null;
	}
}
