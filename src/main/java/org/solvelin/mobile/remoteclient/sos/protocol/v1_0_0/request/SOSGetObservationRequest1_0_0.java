/*
 * Builds the request text for a SOS 1.0.0 GetObservation call from the shared SOSStatus. Only the
 * POST form is produced. Its XML body holds the offering, one procedure, each observed property in
 * list order and the response format, all inside a GetObservation root element that carries an
 * optional srsName attribute.
 */
package org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.request;

import org.solvelin.mobile.remoteclient.sos.client.SOSStatus;
import org.solvelin.mobile.remoteclient.sos.protocol.SOSProtocolHandler;
import org.solvelin.mobile.remoteclient.sos.protocol.request.SOSGetObservationRequest;

public class SOSGetObservationRequest1_0_0 extends SOSGetObservationRequest {

	public SOSGetObservationRequest1_0_0(SOSStatus status,
			SOSProtocolHandler protocolHandler) {
		super(status, protocolHandler);
	}
	
	protected String getHttpGetRequest(String onlineResource){
		return null;
	}

	/*
	 * Builds the XML body of a SOS 1.0.0 GetObservation POST request.
	 */
	protected String getHttpPostRequest(String onlineResource) {
		    // Index 0 opens the root start tag up to its attributes, 1 closes that start tag and 2
		    // closes the element, so anything placed between 0 and 1 becomes an attribute.
		    String[] template = new String[]{
					"<?xml version=\"1.0\" encoding=\"UTF-8\"?><sos:GetObservation " +
					" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " + 
					" xmlns:ows=\"http://www.opengis.net/ows/1.1\"" +
					" xmlns:om=\"http://www.opengis.net/om/1.0\" " +
					" xsi:schemaLocation=\"http://www.opengis.net/sos/1.0 http://schemas.opengis.net/sos/1.0.0/sosAll.xsd\" " +
					" xmlns:sos=\"http://www.opengis.net/sos/1.0\" " +
					" xmlns:ogc=\"http://www.opengis.net/ogc\" " +
					" xmlns:gml=\"http://www.opengis.net/gml\" " +
					" service=\"SOS\" version=\"1.0.0\" ",
					">",
					"</sos:GetObservation>"
			};
			
			String[] srsNameTemplate = new String[]{"srsName=\"","\""};
			String[] offeringTemplate = new String[]{"<sos:offering>","</sos:offering>"};
			
			String[] procedureTemplate = new String[]{"<sos:procedure>","</sos:procedure>"};
			String[] observedPropertyTemplate = new String[]{"<sos:observedProperty>","</sos:observedProperty>"};
			String[] responseFormatTemplate = new String[]{"<sos:responseFormat>","</sos:responseFormat>"};

			// Stays empty when the status has no srsName, so the attribute is left out rather than
			// written with an empty value.
			String srsName = "";
			if(status.getSrsName() != null){
				srsName = srsNameTemplate[0]+status.getSrsName()+srsNameTemplate[1];
			}
			String Content = "";

			Content = Content + offeringTemplate[0]+ status.getOffering() + offeringTemplate[1];
			
			// only a single procedure is sent
			int numberOfProcedures = 1;
			
			for(int i=0;i<numberOfProcedures;i++){
				Content = Content + procedureTemplate[0]+ status.getProcedure() + procedureTemplate[1];
			}
			
			// With properties "a" and "b", two observedProperty elements are added in that order;
			// an empty list adds none. A non-String element fails the cast below with a
			// ClassCastException.
			int numberOfProperties = status.getObservedProperties().size();
			for(int i=0;i<numberOfProperties;i++){
				Content = Content + observedPropertyTemplate[0]+ (String) status.getObservedProperties().get(i) + observedPropertyTemplate[1];				
			} 				
			
			Content = Content + responseFormatTemplate[0]+ status.getPostResponseFormat() + responseFormatTemplate[1];
			
			// The srsName must come before template[1], because after it the start tag is already
			// closed.
			return template[0]+srsName
							 +template[1]+Content
							 +template[2];
	}
 
	/**
	 * Matches the root element name used in the POST body.
	 */
	protected String getOperationName() {
		return "GetObservation";
	}

}
