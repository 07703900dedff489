package org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.request;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.solvelin.mobile.remoteclient.sos.client.SOSStatus;
import org.solvelin.mobile.remoteclient.sos.protocol.SOSProtocolHandler;
import org.solvelin.mobile.remoteclient.sos.protocol.request.SOSTInsertObservationRequest;

/**
 * InsertObservation request whose POST body is the XML supplied by status.getXMLFile(), sent as
 * read rather than built here.
 */
public class SOSTInsertObservationRequest1_0_0 extends SOSTInsertObservationRequest {


	/**
	 * Creates an instance of <code>SOSTInsertObservationRequest1_0_0</code>.
	 * 
	 * @param status
	 *            the client selected status parameters.
	 * @param protocolHandler
	 *            the protocol handler to be used with this client instance.
	 */
	public SOSTInsertObservationRequest1_0_0(SOSStatus status, SOSProtocolHandler protocolHandler) {
		super(status, protocolHandler);
	}

	/**
	 * @see SOSTInsertObservationRequest#getHttpGetRequest(java.lang.String)
	 */
	protected String getHttpGetRequest(String onlineResource) {
		return null;

	}

	/**
	 * @see SOSTInsertObservationRequest#getHttpPostRequest(java.lang.String)
	 */
	protected String getHttpPostRequest(String onlineResource) {	
		StringBuffer request = new StringBuffer();				
		InputStream fis = status.getXMLFile();
		BufferedInputStream bis = null;			
		DataInputStream dis = null;
		try {			
			bis = new BufferedInputStream(fis);
			dis = new DataInputStream(bis);
			
		     // read every line to the end of the stream, keeping the line breaks.
		     String line;
		     while ((line = dis.readLine()) != null) {
		    	 request.append(line).append('\n');
		     }
		     
		    // close streams.
		    fis.close();
		    bis.close();
		    dis.close();	     		
		}catch (IOException e) {
			// On a read error the trace is printed and whatever was read before it is still
			// returned.
			e.printStackTrace();
		}	
	    
		return request.toString();	
	}

	/**
	 * @see SOSTInsertObservationRequest#getOperationName()
	 */
	protected String getOperationName() {
		return "InsertObservation";
	}

}
