/*
 * Reads the ServiceProvider element and keeps only its ContactInfo, parsed by ContactInfoBinding;
 * every other child start tag is logged and passed over.
 */
package org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities;

import java.io.IOException;

import org.solvelin.mobile.remoteclient.sos.exceptions.CapabilitiesFileTag;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Binding for ServiceProvider: its ContactInfo, wherever it is nested. It stays null if absent.
 */
public class ServiceProviderBinding extends CapabilitiesFileTag {
	private ContactInfoBinding contactInfo;

	public ServiceProviderBinding() {
		super("ServiceProvider");
	}

	public ContactInfoBinding getContactInfo() {
		return contactInfo;
	}

	public void fromXML(KXmlParser xmlParser) throws IOException, XmlPullParserException {
		xmlParser.require(XmlPullParser.START_TAG, null, tagName);
		int depth = xmlParser.getDepth();
		int currentTag = xmlParser.next();
		while (currentTag != XmlPullParser.END_DOCUMENT
				&& !(currentTag == XmlPullParser.END_TAG && xmlParser.getDepth() == depth)) {
			if (currentTag == XmlPullParser.START_TAG) {
				// ContactInfo is matched at any depth inside ServiceProvider; the nested binding
				// reads up to its own end tag, so the children of ContactInfo never reach this
				// loop, and a second ContactInfo replaces the first.
				if (xmlParser.getName().compareTo("ContactInfo") == 0) {
					contactInfo = new ContactInfoBinding();
					contactInfo.fromXML(xmlParser);
				} else
					printUnprocessedTagMessage(xmlParser.getName());
			}
			currentTag = xmlParser.next();
		}
	}
}
