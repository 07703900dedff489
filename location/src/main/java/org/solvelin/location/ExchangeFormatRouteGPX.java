package org.solvelin.location;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Routes to and from the routes (rte) of a GPX file.
 */
public class ExchangeFormatRouteGPX {

	/**
	 * Adds the routes of a GPX file to the store; their points become new landmarks of the
	 * category (null for none).
	 * 
	 * @param replace true to delete first the routes of the store that have the same name
	 */
	public void importRoutes(InputStream in, LandmarkStore store, String category, boolean replace)
			throws IOException {
		XmlPullParser p = Gpx.parser(in);
		try {
			long[] time = new long[1];
			while (Gpx.next(p, "rte")) {
				String name = "", desc = "";
				Vector points = new Vector();
				int depth = p.getDepth();
				while (Gpx.child(p, depth)) {
					if (p.getName().equals("name"))
						name = p.nextText();
					else if (p.getName().equals("desc"))
						desc = p.nextText();
					else if (p.getName().equals("rtept"))
						points.addElement(Gpx.readPoint(p, time));
					else
						Gpx.skip(p);
				}
				Landmark[] geometry = new Landmark[points.size()];
				points.copyInto(geometry);
				for (int i = 0; i < geometry.length; i++)
					store.addLandmark(geometry[i], category);
				if (replace)
					store.deleteRoute(name);
				store.addRoute(new Route(name, desc, geometry));
			}
		} catch (XmlPullParserException e) {
			throw new IOException("Bad GPX: " + e.getMessage(), e);
		}
	}

	public void exportRoutes(Route[] routes, OutputStream out) throws IOException {
		XmlSerializer s = Gpx.start(out);
		for (int i = 0; i < routes.length; i++) {
			s.startTag(Gpx.NS, "rte");
			Gpx.element(s, "name", routes[i].getName());
			Gpx.element(s, "desc", routes[i].getDescription());
			Landmark[] points = routes[i].getGeometry();
			for (int j = 0; j < points.length; j++)
				Gpx.writePoint(s, "rtept", points[j].getQualifiedCoordinates(), 0, points[j], points[j].categories);
			s.endTag(Gpx.NS, "rte");
		}
		Gpx.end(s);
	}
}
