package org.solvelin.mobile.remoteclient.sos.protocol.request;

import org.solvelin.mobile.remoteclient.sos.client.SOSStatus;
import org.solvelin.mobile.remoteclient.sos.protocol.SOSProtocolHandler;

/**
 * Base for GetObservation requests. The 1.0.0 protocol handler creates the versioned subclass that
 * is actually used.
 */
public abstract class SOSGetObservationRequest extends SOSRequest {

	public SOSGetObservationRequest(SOSStatus status,
			SOSProtocolHandler protocolHandler) {
		super(status, protocolHandler);

	}
	
	
	/**
	 * @return the schemaLocation
	 */
	protected String getSchemaLocation() {
		// Returns no schema location. A subclass that needs one overrides this.
		return null;
	}
	
	/**
	 * Obtiene el prefijo del nombre del archivo temporal
	 * que se utiliza para guardar el resultado de la peticion.
	 * @return prefijo del nombre del archivo temporal.
	 */
	protected String getTempFilePrefix() {
		return "sos_getobservation.xml";
	}
	

}
