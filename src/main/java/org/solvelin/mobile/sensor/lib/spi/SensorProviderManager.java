/*
 * Contract of the manager that SensorProviderLocator returns: it builds a SensorProvider from a
 * string key and lists the sensor IDs.
 */
package org.solvelin.mobile.sensor.lib.spi;

import java.util.List;

import org.solvelin.tools.service.ServiceException;
import org.solvelin.tools.service.spi.ProviderManager;

public interface SensorProviderManager extends ProviderManager {

	public SensorProvider createSensorProviderById(String key) throws ServiceException;
		
	public List getSensorIDs();	
	

}
