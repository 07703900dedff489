package org.solvelin.location;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.solvelin.location.utils.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Reading and writing of GPX 1.1, shared by the three exchange formats. A point's name,
 * description, comment (the landmark's extra info), source (its author), link (its URL) and type
 * (its categories, comma separated) are kept; an element the library does not use is skipped.
 */
class Gpx {

	static final String NS = "http://www.topografix.com/GPX/1/1";

	/** A parser standing on the first element of a GPX document, names without prefix. */
	static XmlPullParser parser(InputStream in) throws IOException {
		try {
			KXmlParser p = new KXmlParser();
			p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			p.setInput(in, null);
			p.nextTag();
			return p;
		} catch (XmlPullParserException e) {
			throw new IOException("Not a GPX document: " + e.getMessage(), e);
		}
	}

	/**
	 * Moves to the next start tag of the name, at any depth; false at the end of the document.
	 */
	static boolean next(XmlPullParser p, String name) throws IOException, XmlPullParserException {
		int e;
		while ((e = p.next()) != XmlPullParser.END_DOCUMENT)
			if (e == XmlPullParser.START_TAG && p.getName().equals(name))
				return true;
		return false;
	}

	/**
	 * Moves to the next child start tag of the element at that depth; false at its end tag.
	 */
	static boolean child(XmlPullParser p, int depth) throws IOException, XmlPullParserException {
		while (true) {
			int e = p.next();
			if (e == XmlPullParser.END_TAG && p.getDepth() == depth)
				return false;
			if (e == XmlPullParser.START_TAG && p.getDepth() == depth + 1)
				return true;
		}
	}

	/** Skips the element the parser stands on. */
	static void skip(XmlPullParser p) throws IOException, XmlPullParserException {
		int depth = p.getDepth();
		while (!(p.next() == XmlPullParser.END_TAG && p.getDepth() == depth))
			;
	}

	/**
	 * Reads the point element (wpt, rtept, trkpt) the parser stands on as a new landmark; its
	 * time goes to time[0].
	 */
	static Landmark readPoint(XmlPullParser p, long[] time) throws IOException, XmlPullParserException {
		double lat = Double.parseDouble(p.getAttributeValue(null, "lat"));
		double lon = Double.parseDouble(p.getAttributeValue(null, "lon"));
		float ele = Float.NaN;
		String name = "", desc = "", cmt = "", src = "", url = "";
		Vector categories = new Vector();
		int depth = p.getDepth();
		while (child(p, depth)) {
			String n = p.getName();
			if (n.equals("link")) {
				url = p.getAttributeValue(null, "href");
				skip(p);
			} else if (n.equals("ele")) {
				ele = Float.parseFloat(p.nextText().trim());
			} else if (n.equals("time")) {
				try {
					time[0] = StringUtils.parseTime(p.nextText().trim());
				} catch (ParseException e) {
					throw new IOException("Bad GPX time: " + e.getMessage(), e);
				}
			} else if (n.equals("name")) {
				name = p.nextText();
			} else if (n.equals("desc")) {
				desc = p.nextText();
			} else if (n.equals("cmt")) {
				cmt = p.nextText();
			} else if (n.equals("src")) {
				src = p.nextText();
			} else if (n.equals("type")) {
				String[] c = StringUtils.splitString(p.nextText(), ",");
				for (int i = 0; i < c.length; i++)
					categories.addElement(c[i]);
			} else {
				skip(p);
			}
		}
		return new Landmark(name, desc, new QualifiedCoordinates(lat, lon, ele, Float.NaN, Float.NaN),
				null, -1, categories, src, url, cmt);
	}

	/** Starts a GPX document on the stream. */
	static XmlSerializer start(OutputStream out) throws IOException {
		XmlSerializer s = new KXmlSerializer();
		s.setOutput(out, "UTF-8");
		s.startDocument("UTF-8", null);
		s.setPrefix("", NS);
		s.startTag(NS, "gpx");
		s.attribute(null, "version", "1.1");
		s.attribute(null, "creator", "org.solvelin.location");
		return s;
	}

	static void end(XmlSerializer s) throws IOException {
		s.endTag(NS, "gpx");
		s.endDocument();
		s.flush();
	}

	/**
	 * Writes a point element; the landmark (null for a track point) gives its texts, categories
	 * the type.
	 */
	static void writePoint(XmlSerializer s, String tag, Coordinates c, long time, Landmark l,
			Vector categories) throws IOException {
		s.startTag(NS, tag);
		s.attribute(null, "lat", decimal(Double.toString(c.getLatitude())));
		s.attribute(null, "lon", decimal(Double.toString(c.getLongitude())));
		if (!Float.isNaN(c.getAltitude()))
			element(s, "ele", decimal(Float.toString(c.getAltitude())));
		if (time != 0)
			element(s, "time", StringUtils.formatTime(time));
		if (l != null) {
			element(s, "name", l.getName());
			element(s, "cmt", l.getExtraInfo());
			element(s, "desc", l.getDescription());
			element(s, "src", l.getAuthor());
			if (l.getURL() != null && l.getURL().length() > 0) {
				s.startTag(NS, "link");
				s.attribute(null, "href", l.getURL());
				s.endTag(NS, "link");
			}
			StringBuffer type = new StringBuffer();
			for (int i = 0; i < categories.size(); i++)
				type.append(i == 0 ? "" : ",").append(categories.elementAt(i));
			element(s, "type", type.toString());
		}
		s.endTag(NS, tag);
	}

	/** A number as GPX writes it: no exponent, no trailing zeros. */
	private static String decimal(String number) {
		return new BigDecimal(number).stripTrailingZeros().toPlainString();
	}

	/** Writes a text element, unless the text is null or empty. */
	static void element(XmlSerializer s, String name, String text) throws IOException {
		if (text == null || text.length() == 0)
			return;
		s.startTag(NS, name);
		s.text(text);
		s.endTag(NS, name);
	}
}
