package org.solvelin.remoteclient.wfs;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.solvelin.compat.net.ICancellable;
import org.solvelin.remoteclient.RemoteClient;
import org.solvelin.remoteclient.ogc.request.OGCRequest;
import org.solvelin.remoteclient.wfs.schema.XMLSchemaParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A client of a WFS 1.0.0 server: its capabilities (the feature types it offers) and the
 * features of a type, read from GML 2 (points, lines and polygons, and the text of their
 * attributes). Requests are sent by GET to the host URL.
 */
public class WFSClient extends RemoteClient {

	public static final String VERSION = "1.0.0";

	private String version;

	/* WFSFeature by name */
	private Hashtable features = new Hashtable();

	public WFSClient(String host) {
		setHost(host);
	}

	/**
	 * Asks the server for its capabilities; false when it can't be reached or answers no WFS
	 * capabilities.
	 */
	public boolean connect(boolean override, ICancellable cancel) {
		try {
			XMLSchemaParser parser = open("GetCapabilities", "", "wfs_capabilities");
			if (!parser.getName().equals("WFS_Capabilities")) {
				return false;
			}
			version = parser.getAttributeValue(null, "version");
			features.clear();
			WFSFeature feature = null;
			boolean inService = false;
			for (int ev = parser.next(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
				String name = parser.getName();
				if (ev == XmlPullParser.END_TAG && name.equals("Service")) {
					inService = false;
				} else if (ev == XmlPullParser.END_TAG && name.equals("FeatureType")) {
					features.put(feature.name, feature);
					feature = null;
				} else if (ev != XmlPullParser.START_TAG) {
					continue;
				} else if (name.equals("Service")) {
					inService = true;
				} else if (name.equals("FeatureType")) {
					feature = new WFSFeature();
				} else if (inService && name.equals("Name")) {
					serviceName = parser.nextText().trim();
				} else if (feature != null) {
					readFeatureType(parser, feature, name);
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private void readFeatureType(XmlPullParser parser, WFSFeature feature, String name) throws Exception {
		if (name.equals("Name")) {
			feature.name = parser.nextText().trim();
		} else if (name.equals("Title")) {
			feature.title = parser.nextText().trim();
		} else if (name.equals("Abstract")) {
			feature.abstract_ = parser.nextText().trim();
		} else if (name.equals("SRS")) {
			feature.srs.add(parser.nextText().trim());
		} else if (name.equals("Keywords")) {
			StringTokenizer st = new StringTokenizer(parser.nextText(), ",");
			while (st.hasMoreTokens()) {
				feature.keywords.add(st.nextToken().trim());
			}
		}
	}

	public void close() {
	}

	/**
	 * The version the server answered with, null before connect.
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * The WFSFeatures of the server by name, empty before connect.
	 */
	public Hashtable getFeatures() {
		return features;
	}

	/**
	 * The features of a type, in the server's order. Each is a Vector of its properties,
	 * String[] {name, text}; a geometry property is String[] {name, WKT, srsName (or null)}.
	 * Geometries other than points, lines and polygons are left out.
	 */
	public Vector getFeature(String typeName) throws IOException, XmlPullParserException {
		XMLSchemaParser parser = open("GetFeature", "&TYPENAME=" + typeName, "wfs_getfeature");
		if (!parser.getName().equals("FeatureCollection")) {
			throw new IOException("No features of " + typeName + " but " + parser.getName());
		}
		Vector result = new Vector();
		for (int ev = parser.next(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
			if (ev == XmlPullParser.START_TAG && parser.getName().equals("featureMember")) {
				parser.nextTag();
				result.add(readFeature(parser));
			}
		}
		return result;
	}

	/**
	 * The properties of the feature element the parser is on.
	 */
	private Vector readFeature(XmlPullParser parser) throws IOException, XmlPullParserException {
		Vector props = new Vector();
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			if (name.equals("boundedBy")) {
				skip(parser);
				continue;
			}
			StringBuffer text = new StringBuffer();
			String[] geometry = null;
			for (int ev = parser.next(); ev != XmlPullParser.END_TAG; ev = parser.next()) {
				if (ev == XmlPullParser.TEXT) {
					text.append(parser.getText());
				} else if (ev == XmlPullParser.START_TAG) {
					String srs = parser.getAttributeValue(null, "srsName");
					String wkt = readGeometry(parser);
					geometry = new String[] {name, wkt, srs};
				}
			}
			if (geometry == null) {
				props.add(new String[] {name, text.toString().trim()});
			} else if (geometry[1] != null) {
				props.add(geometry);
			}
		}
		return props;
	}

	/**
	 * The WKT of the GML geometry the parser is on, or null for another kind; the parser ends on
	 * its end tag.
	 */
	private String readGeometry(XmlPullParser parser) throws IOException, XmlPullParserException {
		String tag = parser.getName();
		int depth = parser.getDepth();
		Vector lists = new Vector();
		while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() != depth) {
			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("coordinates")) {
				lists.add(toWKT(parser.nextText()));
			}
		}
		if (lists.isEmpty()) {
			return null;
		} else if (tag.equals("Point")) {
			return "POINT(" + lists.get(0) + ")";
		} else if (tag.equals("LineString")) {
			return "LINESTRING(" + lists.get(0) + ")";
		} else if (tag.equals("Polygon")) {
			StringBuffer sb = new StringBuffer("POLYGON(");
			for (int i = 0; i < lists.size(); i++) {
				sb.append(i == 0 ? "(" : ",(").append(lists.get(i)).append(")");
			}
			return sb.append(")").toString();
		}
		return null;
	}

	/**
	 * GML 2 coordinates ("x,y x,y") as a WKT list ("x y, x y").
	 */
	private static String toWKT(String coordinates) {
		StringBuffer sb = new StringBuffer();
		StringTokenizer tuples = new StringTokenizer(coordinates);
		while (tuples.hasMoreTokens()) {
			if (sb.length() > 0) sb.append(", ");
			sb.append(tuples.nextToken().replace(',', ' '));
		}
		return sb.toString();
	}

	private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = parser.getDepth();
		while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() != depth) {
		}
	}

	/**
	 * Sends the request and leaves the parser on the root element of the answer.
	 */
	private XMLSchemaParser open(String request, String parameters, String prefix) throws IOException,
			XmlPullParserException {
		String url = getHost();
		if (url.indexOf('?') < 0) {
			url += "?";
		} else if (!url.endsWith("?") && !url.endsWith("&")) {
			url += "&";
		}
		File f = OGCRequest.download(url + "SERVICE=WFS&VERSION=" + VERSION + "&REQUEST=" + request + parameters, null,
				prefix);
		XMLSchemaParser parser = new XMLSchemaParser();
		parser.setInput(f);
		parser.nextTag();
		f.delete();
		return parser;
	}
}
