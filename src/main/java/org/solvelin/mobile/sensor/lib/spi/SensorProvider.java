package org.solvelin.mobile.sensor.lib.spi;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

import org.solvelin.mobile.sensor.exceptions.SensorMessageException;

/**
 * Contract for one sensor data source. The two maps hold one entry per sensor, for registration
 * and for observations. The template getters return XML streams and may throw
 * FileNotFoundException as well as SensorMessageException.
 */
public interface SensorProvider {

	/**
	 * Gets the Provider's information about the sensors which will be registered.
	 * Each sensor is represented by a unique ID (sensor name) and the sensor information in a map.
	 * 
	 * @return map with the information of each sensor
	 * @throws SensorMessageException 
	 */
	public Map getProviderSensorInformation() throws SensorMessageException;
	
	/**
	 * Gets the observation data of the provider.
	 * Each entry of the returned map has information about one procedure sensor.
	 * 
	 * @return Map observation data ready to be inserted
	 * @throws SensorMessageException 
	 */
	public Map getProviderObservationData() throws SensorMessageException;
	
	/**
	 * Gets the standard insert observation template xml of the provider.
	 * 
	 * @return inputstream
	 * @throws FileNotFoundException 
	 * @throws SensorMessageException 
	 */
	public InputStream getProviderInsertObservationTemplate() throws SensorMessageException, FileNotFoundException;
	
	/**
	 * Gets the standard register sensor template xml of the provider.
	 * 
	 * @return inputstream
	 * @throws FileNotFoundException 
	 * @throws SensorMessageException 
	 */
	public InputStream getProviderRegisterSensorTemplate() throws SensorMessageException, FileNotFoundException;
		
	
}
