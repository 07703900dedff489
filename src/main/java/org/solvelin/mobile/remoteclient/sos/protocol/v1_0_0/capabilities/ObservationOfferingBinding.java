/*
 * Reads one ObservationOffering element from a pull parser, keeping its id attribute, the text of
 * its name, its Envelope and the href of each procedure. fromXML walks every event until the end
 * tag at the start tag's depth and acts on child start tags; an Envelope is handed to its own
 * binding, which reads up to its own end tag before this loop goes on.
 */
package org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities;

import java.io.IOException;
import java.util.ArrayList;

import org.solvelin.mobile.remoteclient.sos.exceptions.CapabilitiesFileTag;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Binding for an ObservationOffering: its id, name, bounding envelope and the procedures
 * (sensors) it holds.
 */
public class ObservationOfferingBinding extends CapabilitiesFileTag {
	private String id;
	private String name = "";
	private EnvelopeBinding envelope;
	private ArrayList procedures = new ArrayList();

	public ObservationOfferingBinding() {
		super("ObservationOffering");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public EnvelopeBinding getEnvelope() {
		return envelope;
	}

	/**
	 * The procedure ids, in document order.
	 */
	public ArrayList getProcedures() {
		return procedures;
	}

	public void fromXML(KXmlParser xmlParser) throws IOException, XmlPullParserException {
		xmlParser.require(XmlPullParser.START_TAG, null, tagName);
		// The id is read while the parser still sits on the start tag, before next() moves it on;
		// it stays null when the attribute is absent.
		id = getAttributeValue(xmlParser, "id");
		int depth = xmlParser.getDepth();
		int currentTag = xmlParser.next();
		while (currentTag != XmlPullParser.END_DOCUMENT
				&& !(currentTag == XmlPullParser.END_TAG && xmlParser.getDepth() == depth)) {
			if (currentTag == XmlPullParser.START_TAG) {
				if (xmlParser.getName().compareTo("name") == 0) {
					name = xmlParser.nextText();
				} else if (xmlParser.getName().compareTo("Envelope") == 0) {
					envelope = new EnvelopeBinding();
					envelope.fromXML(xmlParser);
				} else if (xmlParser.getName().compareTo("procedure") == 0) {
					// The id comes from the href attribute, so a procedure without one adds null;
					// its end tag lies one level deeper than depth, so it never stops the loop.
					procedures.add(getAttributeValue(xmlParser, "href"));
				} else
					printUnprocessedTagMessage(xmlParser.getName());
			}
			currentTag = xmlParser.next();
		}
	}
}
