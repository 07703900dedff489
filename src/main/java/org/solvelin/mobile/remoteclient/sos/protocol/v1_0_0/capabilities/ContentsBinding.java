/*
 * Collects the observation offerings of a capabilities Contents section. fromXML steps through the
 * optional ObservationOfferingList wrapper and lets each ObservationOffering parse itself, then
 * appends it to the list.
 */
package org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities;

import java.io.IOException;
import java.util.ArrayList;

import org.solvelin.mobile.remoteclient.sos.exceptions.CapabilitiesFileTag;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ContentsBinding extends CapabilitiesFileTag {
	
	/**
	 * Starts empty and is only appended to, so a second fromXML on the same object adds to the
	 * earlier offerings.
	 */
	private ArrayList observationOfferingList = new ArrayList();
	
	public ContentsBinding(){
		super("Contents");
	}
	

	/**
	 * @return the observationOfferingList
	 */
	public ArrayList getObservationOfferingList() {
		return observationOfferingList;
	}
	/**
	 * @param observationOfferingList the observationOfferingList to set
	 */
	public void setObservationOfferingList(ArrayList observationOfferingList) {
		this.observationOfferingList = observationOfferingList;
	}
	
	
	public void fromXML(KXmlParser xmlParser) throws IOException, XmlPullParserException {
		boolean end = false;
		xmlParser.require(XmlPullParser.START_TAG, null, tagName);
		int currentTag = xmlParser.nextTag();
		while ( !end ) {
			switch ( currentTag ) {
				//apertura de tag
				case XmlPullParser.START_TAG:					
					// The wrapper is entered rather than parsed, so its ObservationOffering
					// children are met by this same loop.
					if ( xmlParser.getName().compareTo("ObservationOfferingList") == 0 ) {						
						break;
					}
					if ( xmlParser.getName().compareTo("ObservationOffering") == 0 ) {
						ObservationOfferingBinding observationOfferingBinding = new ObservationOfferingBinding();
						// The offering reads up to its own end tag, so offerings are added in
						// document order without their inner tags reaching this loop.
						observationOfferingBinding.fromXML(xmlParser);						
						getObservationOfferingList().add(observationOfferingBinding);
						break;
					} else
						printUnprocessedTagMessage(xmlParser.getName());					
					break;
				//cierre de tag
				case XmlPullParser.END_TAG:
					if ( xmlParser.getName().compareTo(tagName) == 0 ) {
						end = true;
					}
					break;
				default:
			}
			if ( !end ) {
				currentTag = xmlParser.next();
			}
		}
	}
	
	
}
