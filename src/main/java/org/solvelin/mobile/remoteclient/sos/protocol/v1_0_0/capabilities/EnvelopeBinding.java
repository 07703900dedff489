/*
 * Reads a bounding box from an Envelope element, keeping the corner texts and a reference system
 * name for each corner. The corner text is stored as read, not split into coordinates, and
 * toString joins the two corners for display.
 */
package org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities;

import java.io.IOException;

import org.solvelin.mobile.remoteclient.sos.exceptions.CapabilitiesFileTag;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EnvelopeBinding extends CapabilitiesFileTag{
	private String lowerCorner = "";
	private String upperCorner = "";
	/**
	 * The two names differ only when a corner carries its own srsName.
	 */
	private String lcSrsName = "";
	private String ucSrsName = "";
	
	public EnvelopeBinding (){
		super("Envelope");
	}

	
	/**
	 * @return the lowerCorner
	 */
	public String getLowerCorner() {
		return lowerCorner;
	}


	/**
	 * @param lowerCorner the lowerCorner to set
	 */
	public void setLowerCorner(String lowerCorner) {
		this.lowerCorner = lowerCorner;
	}


	/**
	 * @return the upperCorner
	 */
	public String getUpperCorner() {
		return upperCorner;
	}


	/**
	 * @param upperCorner the upperCorner to set
	 */
	public void setUpperCorner(String upperCorner) {
		this.upperCorner = upperCorner;
	}


	/**
	 * @return the lcSrsName
	 */
	public String getLcSrsName() {
		return lcSrsName;
	}


	/**
	 * @param lcSrsName the lcSrsName to set
	 */
	public void setLcSrsName(String lcSrsName) {
		this.lcSrsName = lcSrsName;
	}


	/**
	 * @return the ucSrsName
	 */
	public String getUcSrsName() {
		return ucSrsName;
	}


	/**
	 * @param ucSrsName the ucSrsName to set
	 */
	public void setUcSrsName(String ucSrsName) {
		this.ucSrsName = ucSrsName;
	}


	public void fromXML(KXmlParser xmlParser) throws IOException, XmlPullParserException {
		boolean end = false;
		xmlParser.require(XmlPullParser.START_TAG, null, tagName);
		// An srsName on the Envelope sets both corners, and a corner's own srsName then overrides
		// only its side. For example, Envelope srsName A with lowerCorner srsName B gives
		// lcSrsName B and ucSrsName A.
		String srsName = getAttributeValue(xmlParser, "srsName");
		// When getAttributeValue gives null, the names keep their earlier values, which start as
		// empty strings.
		if ( srsName != null ) {
			setLcSrsName(srsName);
			setUcSrsName(srsName);			
		}
		int currentTag = xmlParser.nextTag();
		while ( !end ) {
			switch ( currentTag ) {
				//apertura de tag
				case XmlPullParser.START_TAG:					
					if ( xmlParser.getName().compareTo("lowerCorner") == 0 ) {
						// The attribute is read before nextText, because nextText moves the parser
						// to the end tag, where start-tag attributes can no longer be read.
						srsName = getAttributeValue(xmlParser, "srsName");
						if ( srsName != null )
							setLcSrsName(srsName);
						setLowerCorner(xmlParser.nextText());
						break;
					}
					if ( xmlParser.getName().compareTo("upperCorner") == 0 ) {
						srsName = getAttributeValue(xmlParser, "srsName");
						if ( srsName != null )
							setUcSrsName(srsName);
						setUpperCorner(xmlParser.nextText());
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
	

	/**
	 * With lowerCorner "1 2" and upperCorner "3 4" this gives "[ 1 2 - 3 4 ]", and "[  -  ]" when
	 * neither corner was read.
	 */
	public String toString() {
		return new StringBuffer("[ ").
			append(lowerCorner).
			append(" - ").
			append(upperCorner).
			append(" ]").toString();
	}
	
}
