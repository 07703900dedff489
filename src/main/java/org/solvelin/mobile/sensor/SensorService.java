/*
 * Contract for a sensor service: sending register and observation-insert requests, and starting or
 * stopping it.
 */
package org.solvelin.mobile.sensor;

import org.solvelin.mobile.sensor.exceptions.SensorException;
import org.solvelin.mobile.sensor.exceptions.SensorMessageException;
import org.solvelin.tools.service.Service;

public interface SensorService extends Service {

	/**
	 * SensorMessageException is a subtype of SensorException, so a handler catching both must
	 * catch it first.
	 */
	public void RegisterSensorRequest() throws SensorMessageException, SensorException;
	public void insertObservationRequest() throws SensorMessageException, SensorException;	
	void start(double timeOut) throws SensorException;
	void stop() throws SensorException;

}
