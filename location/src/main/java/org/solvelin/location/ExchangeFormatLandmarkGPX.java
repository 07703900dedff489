package org.solvelin.location;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Landmarks to and from the waypoints (wpt) of a GPX file.
 */
public class ExchangeFormatLandmarkGPX {

	/**
	 * Writes the landmarks as waypoints, each with its own categories and, when a store is
	 * given, those the store keeps for it.
	 */
	public void exportLandmarks(Landmark[] landmarks, LandmarkStore store, OutputStream out)
			throws IOException {
		XmlSerializer s = Gpx.start(out);
		for (int i = 0; i < landmarks.length; i++) {
			Vector categories = new Vector(landmarks[i].categories);
			if (store != null) {
				for (Enumeration e = store.getCategoriesOfLandmark(landmarks[i]); e.hasMoreElements();) {
					Object c = e.nextElement();
					if (!categories.contains(c))
						categories.addElement(c);
				}
			}
			Gpx.writePoint(s, "wpt", landmarks[i].getQualifiedCoordinates(), 0, landmarks[i], categories);
		}
		Gpx.end(s);
	}

	/**
	 * Writes every landmark of the store, or those of one category.
	 */
	public void exportAllLandmarks(LandmarkStore store, String category, OutputStream out)
			throws IOException {
		exportLandmarks(store.getLandmarks(null, null, null, null, null, category, null, -1, 0, 102, 50),
				store, out);
	}

	/**
	 * Adds the waypoints of a GPX file to the store as new landmarks, with their own categories
	 * and the given one (null for none).
	 */
	public void importLandmarks(InputStream in, LandmarkStore store, String category)
			throws IOException {
		XmlPullParser p = Gpx.parser(in);
		try {
			long[] time = new long[1];
			while (Gpx.next(p, "wpt"))
				store.addLandmark(Gpx.readPoint(p, time), category);
		} catch (XmlPullParserException e) {
			throw new IOException("Bad GPX: " + e.getMessage(), e);
		}
	}
}
