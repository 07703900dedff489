/*
 * Reads the ServiceIdentification element and keeps the text of its Title, Abstract and
 * ServiceType children; any other child start tag is only logged. A child met twice keeps the last
 * text read.
 */
package org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities;

import java.io.IOException;

import org.solvelin.mobile.remoteclient.sos.exceptions.CapabilitiesFileTag;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Binding for ServiceIdentification: the title, abstract and type of the service. Each defaults
 * to "".
 */
public class ServiceIdentificationBinding extends CapabilitiesFileTag {
	private String title = "";
	private String _abstract = "";
	private String serviceType = "";

	public ServiceIdentificationBinding() {
		super("ServiceIdentification");
	}

	public String getTitle() {
		return title;
	}

	public String getAbstract() {
		return _abstract;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void fromXML(KXmlParser xmlParser) throws IOException, XmlPullParserException {
		xmlParser.require(XmlPullParser.START_TAG, null, tagName);
		int depth = xmlParser.getDepth();
		int currentTag = xmlParser.next();
		// The loop stops only at the end tag whose depth equals the start tag's, so the end tags
		// of children, one level deeper, never end it early.
		while (currentTag != XmlPullParser.END_DOCUMENT
				&& !(currentTag == XmlPullParser.END_TAG && xmlParser.getDepth() == depth)) {
			if (currentTag == XmlPullParser.START_TAG) {
				if (xmlParser.getName().compareTo("Title") == 0) {
					// nextText leaves the parser on Title's own end tag, so the next() below moves
					// past it and the loop goes on.
					title = xmlParser.nextText();
				} else if (xmlParser.getName().compareTo("Abstract") == 0) {
					_abstract = xmlParser.nextText();
				} else if (xmlParser.getName().compareTo("ServiceType") == 0) {
					serviceType = xmlParser.nextText();
				} else
					printUnprocessedTagMessage(xmlParser.getName());
			}
			currentTag = xmlParser.next();
		}
	}
}
