package org.solvelin.mobile.remoteclient.sos.protocol.request;

import org.solvelin.mobile.remoteclient.sos.client.SOSStatus;
import org.solvelin.mobile.remoteclient.sos.protocol.SOSProtocolHandler;

public abstract class SOSTRegisterSensorRequest extends SOSRequest {

	public SOSTRegisterSensorRequest(SOSStatus status,
			SOSProtocolHandler protocolHandler) {
		super(status, protocolHandler);
		// Unlike the other SOS request bases, this one calls setDeleted(true) as soon as it is
		// built.
		setDeleted(true);
	}

	
	/**
	 * Obtiene el prefijo del nombre del archivo temporal
	 * que se utiliza para guardar el resultado de la peticion.
	 * @return prefijo del nombre del archivo temporal.
	 */
	protected String getTempFilePrefix() {
		return "sos_registerSensor.xml";
	}
	
	/**
	 * @return the operationName
	 */
	protected String getOperationName() {
		// Of the request bases here, only this one fixes its operation name.
		return "RegisterSensor";
	}
	
	
	
	
	/**
	 * @return the schemaLocation
	 */
	protected String getSchemaLocation() {
		return null;
	}
	
	
	
	
}
