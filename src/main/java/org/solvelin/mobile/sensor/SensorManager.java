/*
 * Contract for a manager that lists sensor IDs and URLs and hands out a SensorService for a given
 * sensor ID and URL.
 */
package org.solvelin.mobile.sensor;

import java.net.URL;
import java.util.List;

import org.solvelin.mobile.sensor.exceptions.SensorException;
import org.solvelin.tools.service.Manager;
import org.solvelin.tools.service.ServiceException;

public interface SensorManager extends Manager {

	public SensorService getSensorService(String sensorID, URL url)
			throws ServiceException;
	public List getSensorIDs() throws SensorException;
	public List getURLs(String filter) throws SensorException;

}
