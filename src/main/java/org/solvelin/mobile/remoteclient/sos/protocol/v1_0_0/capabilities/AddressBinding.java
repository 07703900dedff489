/*
 * Holds the parts of a postal and mail address read from an Address element of a capabilities
 * document. fromXML fills the fields from the child elements it knows and reports any others.
 * Fields start as empty strings, so an element missing from the XML leaves its getter returning an
 * empty string, not null.
 */
package org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities;

import java.io.IOException;

import org.solvelin.mobile.remoteclient.sos.exceptions.CapabilitiesFileTag;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AddressBinding extends CapabilitiesFileTag{
	/**
	 * A child that appears twice keeps the text of its last occurrence, as fromXML simply calls
	 * the setter again.
	 */
	private String deliveryPoint = "";
	private String city = "";
	private String administrativeArea = "";
	private String postalCode = "";
	private String country = "";
	private String electronicMailAddress = "";
	
	public AddressBinding (){
		super("Address");
	}
	
	
	/**
	 * @return the deliveryPoint
	 */
	public String getDeliveryPoint() {
		return deliveryPoint;
	}
	/**
	 * @param deliveryPoint the deliveryPoint to set
	 */
	public void setDeliveryPoint(String deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}
	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}
	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * @return the adminsitrativeArea
	 */
	public String getAdminsitrativeArea() {
		return administrativeArea;
	}
	/**
	 * @param adminsitrativeArea the adminsitrativeArea to set
	 */
	public void setAdminsitrativeArea(String adminsitrativeArea) {
		this.administrativeArea = adminsitrativeArea;
	}
	/**
	 * @return the postalCode
	 */
	public String getPostalCode() {
		return postalCode;
	}
	/**
	 * @param postalCode the postalCode to set
	 */
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	/**
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}
	/**
	 * @param country the country to set
	 */
	public void setCountry(String country) {
		this.country = country;
	}
	/**
	 * @return the electronicMailAddress
	 */
	public String getElectronicMailAddress() {
		return electronicMailAddress;
	}
	/**
	 * @param electronicMailAddress the electronicMailAddress to set
	 */
	public void setElectronicMailAddress(String electronicMailAddress) {
		this.electronicMailAddress = electronicMailAddress;
	}
	
	
	/**
	 * The parser must be on the Address start tag, or require throws. Parsing consumes everything
	 * up to the matching end tag and leaves the parser on it, so the caller's next() moves past
	 * the element.
	 */
	public void fromXML(KXmlParser xmlParser) throws IOException, XmlPullParserException {
		boolean end = false;
		xmlParser.require(XmlPullParser.START_TAG, null, tagName);
		int currentTag = xmlParser.nextTag();
		while ( !end ) {
			switch ( currentTag ) {
				//apertura de tag
				case XmlPullParser.START_TAG:					
					// nextText returns the element's text and leaves the parser on its end tag.
					// The next() at the bottom then moves on to the following sibling.
					if ( xmlParser.getName().compareTo("DeliveryPoint") == 0 ) {
						setDeliveryPoint(xmlParser.nextText());
						break;
					}
					if ( xmlParser.getName().compareTo("City") == 0 ) {
						setCity(xmlParser.nextText());
						break;
					}
					if ( xmlParser.getName().compareTo("AdministrativeArea") == 0 ) {
						setAdminsitrativeArea(xmlParser.nextText());
						break;
					}
					if ( xmlParser.getName().compareTo("PostalCode") == 0 ) {
						setPostalCode(xmlParser.nextText());
						break;
					}
					if ( xmlParser.getName().compareTo("Country") == 0 ) {
						setCountry(xmlParser.nextText());
						break;
					}					
					if ( xmlParser.getName().compareTo("ElectronicMailAddress") == 0 ) {
						setElectronicMailAddress(xmlParser.nextText());
						break;
					}					
					// An unknown child is only reported; the loop then walks into it, so its
					// descendants are also visited and any known names inside are still read.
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
			// Skipping next() after the Address end tag keeps the parser positioned where the
			// caller expects it.
			if ( !end ) {
				currentTag = xmlParser.next();
			}
		}
	}
	
}
