package org.solvelin.mobile.sensor.lib.spi;

import org.solvelin.tools.locator.AbstractLocator;
import org.solvelin.tools.locator.LocatorException;

public class SensorProviderLocator extends AbstractLocator {
	/**
	 * The name of the Sensor manager used by the locator.
	 */
	public static final String MANAGER_NAME = "SensorProviderManager";
	public static final String MANAGER_DESCRIPTION = "Sensor Manager";
	private static final String LOCATOR_NAME = "SensorProviderLocator";
	/**
	 * Created once, eagerly; every static method goes through this one instance.
	 */
	private static final SensorProviderLocator INSTANCE = new SensorProviderLocator();

	public static SensorProviderLocator getInstance() {
		return INSTANCE;
	}

	/**
	 * Gets the name of this Locator.
	 * 
	 * @return the name of this Locator
	 */
	public String getLocatorName() {
		return LOCATOR_NAME;
	}

	/**
	 * Gets the SensorProviderManager instance from the Locator.
	 * 
	 * @return the SensorProviderManager instance
	 * @throws LocatorException
	 */
	public static SensorProviderManager getManager() throws LocatorException {
		// Whatever is registered under MANAGER_NAME must implement SensorProviderManager, or this
		// cast throws ClassCastException.
		return (SensorProviderManager) getInstance().get(MANAGER_NAME);
	}

	/**
	 * To register the implementation of SensorProviderManager
	 */
	public static void registerManager(Class clazz) {
		// Uses the same MANAGER_NAME key that getManager reads.
		getInstance().register(MANAGER_NAME, MANAGER_DESCRIPTION, clazz);
	}

}
