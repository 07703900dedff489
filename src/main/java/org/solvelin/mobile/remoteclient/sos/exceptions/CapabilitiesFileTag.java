package org.solvelin.mobile.remoteclient.sos.exceptions;

import java.io.IOException;

import org.kxml2.io.KXmlParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of the capabilities bindings: each one reads one element, from its start tag to its end
 * tag, named tagName.
 */
public abstract class CapabilitiesFileTag {

	private static Logger logger = LoggerFactory.getLogger(CapabilitiesFileTag.class);

	protected String tagName;

	public CapabilitiesFileTag(String tagName) {
		this.tagName = tagName;
	}

	protected void printUnprocessedTagMessage(String tag) {
		logger.debug("Unprocessed tag " + tag + " in " + tagName);
	}

	/**
	 * The value of the attribute of that local name on the current start tag, or null.
	 */
	protected String getAttributeValue(KXmlParser xmlParser, String name) {
		for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
			if (xmlParser.getAttributeName(i).equals(name)) {
				return xmlParser.getAttributeValue(i);
			}
		}
		return null;
	}

	/**
	 * The parser must be on the start tag; it is left on the matching end tag. This default
	 * keeps nothing of the element; the bindings that keep something override it.
	 */
	public void fromXML(KXmlParser xmlParser) throws IOException, XmlPullParserException {
		xmlParser.require(XmlPullParser.START_TAG, null, tagName);
		int depth = xmlParser.getDepth();
		int currentTag = xmlParser.next();
		while (currentTag != XmlPullParser.END_DOCUMENT
				&& !(currentTag == XmlPullParser.END_TAG && xmlParser.getDepth() == depth)) {
			currentTag = xmlParser.next();
		}
	}
}
