package org.solvelin.location;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import org.solvelin.location.utils.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Tracks to and from the tracks (trk) of a GPX file. GPX segments have no name: they are
 * described by their number, from 1.
 */
public class ExchangeFormatTrackGPX {

	/**
	 * Adds the tracks of a GPX file to the store, in their type's categories and the given one
	 * (null for none).
	 * 
	 * @param replace true to delete first the tracks of the store that have the same name
	 */
	public void importTracks(InputStream in, TrackStore store, String category, boolean replace)
			throws IOException {
		XmlPullParser p = Gpx.parser(in);
		try {
			long[] time = new long[1];
			while (Gpx.next(p, "trk")) {
				String name = "", desc = "";
				Vector segments = new Vector();
				Vector categories = new Vector();
				int depth = p.getDepth();
				while (Gpx.child(p, depth)) {
					if (p.getName().equals("name")) {
						name = p.nextText();
					} else if (p.getName().equals("desc")) {
						desc = p.nextText();
					} else if (p.getName().equals("type")) {
						String[] c = StringUtils.splitString(p.nextText(), ",");
						for (int i = 0; i < c.length; i++)
							categories.addElement(c[i]);
					} else if (p.getName().equals("trkseg")) {
						Vector points = new Vector();
						int segmentDepth = p.getDepth();
						while (Gpx.child(p, segmentDepth)) {
							if (p.getName().equals("trkpt")) {
								time[0] = 0;
								points.addElement(new TrackPoint(Gpx.readPoint(p, time).getQualifiedCoordinates(), time[0]));
							} else {
								Gpx.skip(p);
							}
						}
						TrackPoint[] geometry = new TrackPoint[points.size()];
						points.copyInto(geometry);
						segments.addElement(new TrackSegment2(String.valueOf(segments.size() + 1), geometry));
					} else {
						Gpx.skip(p);
					}
				}
				TrackSegment2[] s = new TrackSegment2[segments.size()];
				segments.copyInto(s);
				Track2 track = new Track2(name, desc, s);
				track.categories = categories;
				if (replace)
					store.deleteTracks(name);
				store.addTrack(track, category);
			}
		} catch (XmlPullParserException e) {
			throw new IOException("Bad GPX: " + e.getMessage(), e);
		}
	}

	public void exportTracks(Track2[] tracks, OutputStream out) throws IOException {
		XmlSerializer s = Gpx.start(out);
		for (int i = 0; i < tracks.length; i++) {
			s.startTag(Gpx.NS, "trk");
			Gpx.element(s, "name", tracks[i].getName());
			Gpx.element(s, "desc", tracks[i].getDescription());
			StringBuffer type = new StringBuffer();
			for (int j = 0; j < tracks[i].categories.size(); j++)
				type.append(j == 0 ? "" : ",").append(tracks[i].categories.elementAt(j));
			Gpx.element(s, "type", type.toString());
			TrackSegment2[] segments = tracks[i].getPoints();
			for (int j = 0; j < segments.length; j++) {
				s.startTag(Gpx.NS, "trkseg");
				TrackPoint[] points = segments[j].getGeometry();
				for (int k = 0; k < points.length; k++)
					Gpx.writePoint(s, "trkpt", points[k].getCoordinate(), points[k].time, null, null);
				s.endTag(Gpx.NS, "trkseg");
			}
			s.endTag(Gpx.NS, "trk");
		}
		Gpx.end(s);
	}
}
