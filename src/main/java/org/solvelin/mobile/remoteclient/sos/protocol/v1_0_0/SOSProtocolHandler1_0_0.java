/*
 * Reads an SOS 1.0.0 capabilities document and builds the matching requests. parseCapabilities
 * walks the root element, hands each known section to a binding object that reads itself up to its
 * own end tag, and keeps those bindings in fields. It then copies the service identification into
 * the service information. getSensors reads the stored Contents binding, so it only reports
 * sensors after a successful parse and gives an empty table before one. The create methods build
 * 1.0.0 requests bound to this handler.
 */
package org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.solvelin.mobile.remoteclient.sos.client.SOSFeature;
import org.solvelin.mobile.remoteclient.sos.client.SOSServiceInformation;
import org.solvelin.mobile.remoteclient.sos.client.SOSStatus;
import org.solvelin.mobile.remoteclient.sos.protocol.SOSProtocolHandler;
import org.solvelin.mobile.remoteclient.sos.protocol.request.SOSDescribeSensorRequest;
import org.solvelin.mobile.remoteclient.sos.protocol.request.SOSGetObservationRequest;
import org.solvelin.mobile.remoteclient.sos.protocol.request.SOSTInsertObservationRequest;
import org.solvelin.mobile.remoteclient.sos.protocol.request.SOSTRegisterSensorRequest;
import org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities.ContentsBinding;
import org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities.FilterCapabilitiesBinding;
import org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities.ObservationOfferingBinding;
import org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities.OperationMetadataBinding;
import org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities.ServiceIdentificationBinding;
import org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities.ServiceProviderBinding;
import org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.request.SOSDescribeSensorRequest1_0_0;
import org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.request.SOSGetObservationRequest1_0_0;
import org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.request.SOSTInsertObservationRequest1_0_0;
import org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.request.SOSTRegisterSensorRequest1_0_0;
import org.solvelin.remoteclient.utils.EncodingXMLParser;
import org.solvelin.remoteclient.wfs.schema.XMLSchemaParser;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class SOSProtocolHandler1_0_0 extends SOSProtocolHandler{
	/**
	 * Also forms the handler name in the constructor, giving "SOS1.0.0".
	 */
	private String version = "1.0.0";
	/**
	 * Maps namespace prefix to URI, taken from the root element's xmlns:prefix attributes; entries
	 * are only added, so prefixes from an earlier parse stay.
	 */
	private HashMap namespaces = new HashMap();
	/**
	 * Each binding is replaced by a new object when its section is met, and keeps its previous
	 * value when the section is absent.
	 */
	private ServiceIdentificationBinding serviceIdentificationBinding;
	private ServiceProviderBinding serviceProviderBinding;
	private OperationMetadataBinding operationMetadataBinding;
	private ContentsBinding contentsBinding;
	private FilterCapabilitiesBinding filterCapabilitiesBinding;
	
	public SOSProtocolHandler1_0_0() {
		super();
		this.name = "SOS" + version;
	}

	public String getVersion() {
		return version;
	}
		
	/**
	 * Returns true once the closing Capabilities tag is reached, with the service identification
	 * copied into the service information. Any exception, including a root element that is not
	 * Capabilities, is printed and gives false. A section absent from the file leaves its binding
	 * untouched, which is null on the first parse.
	 */
	public boolean parseCapabilities(File f) {
		boolean end = false;
		EncodingXMLParser parser = new XMLSchemaParser();		
		try {
		    parser.setInput(f);
			// nextTag skips the prolog to the root element, and require throws unless it is a
			// Capabilities start tag in any namespace, since null matches any namespace.
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, null, "Capabilities");			
			// Must run here, while the parser still sits on the root start tag, because the
			// namespace attributes are read from the current element.
			parseNamespaces(parser);
			int currentTag = parser.nextTag();			
			// Each binding's fromXML stops on its own end tag, so the next() at the bottom steps
			// past it. Unknown elements are not skipped but entered, so their descendants are
			// visited too.
			while ( !end ) {				
				switch ( currentTag ) {
					//apertura de tag
					case XmlPullParser.START_TAG:											
						if ( parser.getName().compareTo("ServiceIdentification") == 0 ) {
							serviceIdentificationBinding = new ServiceIdentificationBinding();
							serviceIdentificationBinding.fromXML(parser);
							break;
						}
						if ( parser.getName().compareTo("ServiceProvider") == 0 ) {
							serviceProviderBinding = new ServiceProviderBinding();
							serviceProviderBinding.fromXML(parser);
							break;
						}
						if ( parser.getName().compareTo("OperationsMetadata") == 0 ) {
							operationMetadataBinding = new OperationMetadataBinding();
							operationMetadataBinding.fromXML(parser);
							break;
						}
						if ( parser.getName().compareTo("Contents") == 0 ) {
							contentsBinding = new ContentsBinding();
							contentsBinding.fromXML(parser);
							break;
						}
						if ( parser.getName().compareTo("Filter_Capabilities") == 0 ) {
							filterCapabilitiesBinding = new FilterCapabilitiesBinding();
							filterCapabilitiesBinding.fromXML(parser);
						}
						// Filter_Capabilities and unmatched start tags share this break.
						break;
					//cierre de tag
					case XmlPullParser.END_TAG:
						// Only the root's closing tag ends the loop; end tags of other elements
						// are passed over.
						if ( parser.getName().compareTo("Capabilities") == 0 ) {
							end = true;
						}
						break;
					default:
			}
			// Not advancing once done leaves the parser on the closing Capabilities tag.
			if ( !end ) {
				currentTag = parser.next();
			}
		}
		if ( serviceIdentificationBinding != null ) {
			// A service information object of another type makes the cast throw, which the catch
			// below turns into false.
			SOSServiceInformation info = (SOSServiceInformation) getServiceInformation();
			info.name = serviceIdentificationBinding.getServiceType();
			info.title = serviceIdentificationBinding.getTitle();
			info.abstr = serviceIdentificationBinding.getAbstract();
		}
		return true;
		} catch(Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
	
	/**
	 * One SOSFeature for each procedure of the offerings, named by its id. Empty when the
	 * capabilities have no Contents.
	 */
	public Hashtable getSensors() {
		Hashtable sensors = new Hashtable();
		// Duplicate procedure ids collapse to one entry. For example, offerings with procedures
		// [p1, p2] and [p2] give two sensors, the later p2 replacing the earlier.
		ArrayList offerings = contentsBinding != null ? contentsBinding.getObservationOfferingList() : new ArrayList();
		for (int i = 0; i < offerings.size(); i++) {
			ArrayList procedures = ((ObservationOfferingBinding) offerings.get(i)).getProcedures();
			for (int j = 0; j < procedures.size(); j++) {
				SOSFeature sensor = new SOSFeature();
				sensor.setName((String) procedures.get(j));
				sensors.put(sensor.getName(), sensor);
			}
		}
		return sensors;
	}

	/**
	 * Only prefixed declarations are kept: "xmlns:gml" is stored under "gml", while a plain
	 * "xmlns" has no colon, so indexOf gives -1 and it is skipped.
	 */
	protected void parseNamespaces(KXmlParser parser) {
		for ( int i = 0; i < parser.getAttributeCount(); i++ ) {
			String attName = parser.getAttributeName(i);
			if ( attName.startsWith("xmlns") ) {
				int index = attName.indexOf(":");
				if ( index > 0 )
					namespaces.put(attName.substring(index + 1, attName.length()), parser.getAttributeValue(i));
			}
		}
	}

    /**
     * Each factory passes this handler, so the request it builds works with this 1.0.0 handler.
     */
    protected SOSDescribeSensorRequest createDescribeSensorRequest(SOSStatus status) {
    	return new SOSDescribeSensorRequest1_0_0(status, this);
    }
	
    protected SOSGetObservationRequest createGetObservationRequest(SOSStatus status) {
    	return new SOSGetObservationRequest1_0_0(status, this);
    }
    
    protected SOSTInsertObservationRequest createInsertObservationRequest(SOSStatus status) {
    	return new SOSTInsertObservationRequest1_0_0(status, this);
    }
    
    protected SOSTRegisterSensorRequest createRegisterSensorRequest(SOSStatus status) {
    	return new SOSTRegisterSensorRequest1_0_0(status, this);
    }
	
}
