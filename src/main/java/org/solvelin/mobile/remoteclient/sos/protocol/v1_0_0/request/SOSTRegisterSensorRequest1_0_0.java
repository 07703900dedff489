package org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.request;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.solvelin.mobile.remoteclient.sos.client.SOSStatus;
import org.solvelin.mobile.remoteclient.sos.protocol.SOSProtocolHandler;
import org.solvelin.mobile.remoteclient.sos.protocol.request.SOSTRegisterSensorRequest;

/**
 * RegisterSensor request whose POST body is the XML supplied by status.getXMLFile().
 */
public class SOSTRegisterSensorRequest1_0_0 extends SOSTRegisterSensorRequest {


	/**
	 * Creates an instance of <code>SOSTRegisterSensorRequest1_0_0</code>.
	 * 
	 * @param status
	 *            the client selected status parameters.
	 * @param protocolHandler
	 *            the protocol handler to be used with this client instance.
	 */
	public SOSTRegisterSensorRequest1_0_0(SOSStatus status, SOSProtocolHandler protocolHandler) {
		super(status, protocolHandler);
	}

	/**
	 * @see SOSTRegisterSensorRequest#getHttpGetRequest(java.lang.String)
	 */
	protected String getHttpGetRequest(String onlineResource) {
		// Returns an empty string, not null, for the GET form.
		return "";

	}

	/**
	 * @see SOSTRegisterSensorRequest#getHttpPostRequest(java.lang.String)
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
			// A read error leaves the body holding only the lines read before it.
			e.printStackTrace();
		}	
	    
		return request.toString();	
	}

	

}
