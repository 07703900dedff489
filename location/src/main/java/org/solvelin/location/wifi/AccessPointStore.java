package org.solvelin.location.wifi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The access points of known position, kept in the file accesspoints.dat of the store's
 * directory, which is read on first use.
 */
public class AccessPointStore {

	private File file;
	private Vector accessPoints;
	private int nextId = 1;

	public AccessPointStore(String directory) {
		file = new File(directory, "accesspoints.dat");
	}

	private void load() throws IOException {
		if (accessPoints != null)
			return;
		accessPoints = new Vector();
		if (!file.exists())
			return;
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		try {
			accessPoints = (Vector) in.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException("Unreadable store " + file, e);
		} finally {
			in.close();
		}
		for (int i = 0; i < accessPoints.size(); i++)
			nextId = Math.max(nextId, ((AccessPoint) accessPoints.elementAt(i)).identifier + 1);
	}

	private void save() throws IOException {
		file.getParentFile().mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		try {
			out.writeObject(accessPoints);
		} finally {
			out.close();
		}
	}

	public synchronized ArrayList getAccessPoints() throws IOException {
		load();
		return new ArrayList(accessPoints);
	}

	/**
	 * The access point with this identifier, or null.
	 */
	public synchronized AccessPoint getAccessPoint(int identifier) throws IOException {
		load();
		for (int i = 0; i < accessPoints.size(); i++)
			if (((AccessPoint) accessPoints.elementAt(i)).identifier == identifier)
				return (AccessPoint) accessPoints.elementAt(i);
		return null;
	}

	/**
	 * Adds an access point, or replaces the one with its identifier. A new one gets its
	 * identifier here.
	 */
	public synchronized void addAccessPoint(AccessPoint accessPoint) throws IOException {
		AccessPoint old = getAccessPoint(accessPoint.identifier);
		if (old != null) {
			accessPoints.setElementAt(accessPoint, accessPoints.indexOf(old));
		} else {
			if (accessPoint.identifier < 0)
				accessPoint.identifier = nextId;
			nextId = Math.max(nextId, accessPoint.identifier + 1);
			accessPoints.addElement(accessPoint);
		}
		save();
	}

	public synchronized void deleteAccessPoint(AccessPoint accessPoint) throws IOException {
		accessPoints.removeElement(getAccessPoint(accessPoint.identifier));
		save();
	}
}
