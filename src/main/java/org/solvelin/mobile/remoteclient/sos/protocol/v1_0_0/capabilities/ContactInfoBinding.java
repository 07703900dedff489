package org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.solvelin.mobile.remoteclient.sos.exceptions.CapabilitiesFileTag;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Binding for ContactInfo. Phone, address and online resource stay null unless present. The text
 * fields default to "".
 */
public class ContactInfoBinding extends CapabilitiesFileTag{
	private TelephoneBinding phone ;
	private AddressBinding addressBinding;
	private URL onlineResource;
	private String hoursOfService = "";
	private String contactInstructions = "";
	
	public ContactInfoBinding (){
		super("ContactInfo");
	}


	/**
	 * @return the phone
	 */
	public TelephoneBinding getPhone() {
		return phone;
	}


	/**
	 * @param phone the phone to set
	 */
	public void setPhone(TelephoneBinding phone) {
		this.phone = phone;
	}


	/**
	 * @return the address
	 */
	public AddressBinding getAddress() {
		return addressBinding;
	}


	/**
	 * @param addressBinding the address to set
	 */
	public void setAddress(AddressBinding addressBinding) {
		this.addressBinding = addressBinding;
	}


	/**
	 * @return the onlineResource
	 */
	public URL getOnlineResource() {
		return onlineResource;
	}


	/**
	 * @param onlineResource the onlineResource to set
	 */
	public void setOnlineResource(URL onlineResource) {
		this.onlineResource = onlineResource;
	}


	/**
	 * @return the hoursOfService
	 */
	public String getHoursOfService() {
		return hoursOfService;
	}


	/**
	 * @param hoursOfService the hoursOfService to set
	 */
	public void setHoursOfService(String hoursOfService) {
		this.hoursOfService = hoursOfService;
	}


	/**
	 * @return the contactInstructions
	 */
	public String getContactInstructions() {
		return contactInstructions;
	}


	/**
	 * @param contactInstructions the contactInstructions to set
	 */
	public void setContactInstructions(String contactInstructions) {
		this.contactInstructions = contactInstructions;
	}
	

	/**
	 * The parser must be on the ContactInfo start tag. It returns on the matching end tag.
	 */
	public void fromXML(KXmlParser xmlParser) throws IOException, XmlPullParserException {
		boolean end = false;
		xmlParser.require(XmlPullParser.START_TAG, null, tagName);
		int currentTag = xmlParser.nextTag();
		while ( !end ) {
			switch ( currentTag ) {
				//apertura de tag
				case XmlPullParser.START_TAG:					
					if ( xmlParser.getName().compareTo("Phone") == 0 ) {
						// Each child binding consumes up to its own end tag. A repeated Phone or
						// Address replaces the earlier binding.
						phone = new TelephoneBinding();
						phone.fromXML(xmlParser);
						break;
					}
					if ( xmlParser.getName().compareTo("Address") == 0 ) {
						addressBinding = new AddressBinding();
						addressBinding.fromXML(xmlParser);
						break;
					}
					if ( xmlParser.getName().compareTo("OnlineResource") == 0 ) {
						// The address is the xlink:href attribute, or else the text. An empty or
						// invalid address is left out.
						String href = getAttributeValue(xmlParser, "href");
						String text = xmlParser.nextText();
						try {
							setOnlineResource(new URL(href != null ? href : text));
						} catch (MalformedURLException e) {
							printUnprocessedTagMessage("OnlineResource " + text);
						}
						break;
					}
					if ( xmlParser.getName().compareTo("HoursOfService") == 0 ) {
						setHoursOfService(xmlParser.nextText());
						break;
					}
					if ( xmlParser.getName().compareTo("ContactInstructions") == 0 ) {
						setContactInstructions(xmlParser.nextText());
						break;
					}
					// An unknown child is only reported. Its nested tags are then visited by this
					// loop.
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
