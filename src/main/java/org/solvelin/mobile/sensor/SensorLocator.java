/*
 * Singleton locator that keeps the sensor manager under the fixed key MANAGER_NAME:
 * registerManager records an implementation class with its description, and getManager fetches it
 * and casts it to SensorManager.
 */
package org.solvelin.mobile.sensor;

import org.solvelin.tools.locator.AbstractLocator;
import org.solvelin.tools.locator.LocatorException;

public class SensorLocator extends AbstractLocator {

	public static final String MANAGER_NAME = "Sensor.manager";
	public static final String MANAGER_DESCRIPTION = "Sensor Manager";

	private static final String LOCATOR_NAME = "Sensor.locator";

	/**
	 * Eagerly created single instance that every static helper below goes through.
	 */
	private static final SensorLocator INSTANCE = new SensorLocator();

	public static SensorLocator getInstance() {
		return INSTANCE;
	}

	/*
	 * (non-Javadoc)
	 * @see org.solvelin.tools.locator.Locator#getLocatorName()
	 */
	public final String getLocatorName() {
		return LOCATOR_NAME;
	}

	public static SensorManager getManager() throws LocatorException {
		return (SensorManager) getInstance().get(MANAGER_NAME);
	}

	public static void registerManager(Class clazz) {
		getInstance().register(MANAGER_NAME, MANAGER_DESCRIPTION, clazz);
	}

}
