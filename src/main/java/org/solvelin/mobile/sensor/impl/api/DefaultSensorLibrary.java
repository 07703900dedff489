/*
 * Registers the default sensor manager and sensor provider manager classes with their locators
 * when the library initializes. Each class is loaded by name only the first time and then kept in
 * a static field for reuse. A missing class is raised as NoClassDefFoundError, not as
 * LibraryException.
 */
package org.solvelin.mobile.sensor.impl.api;

import org.solvelin.mobile.sensor.SensorLocator;
import org.solvelin.mobile.sensor.lib.spi.SensorProviderLocator;
import org.solvelin.tools.library.AbstractLibrary;
import org.solvelin.tools.library.LibraryException;

public class DefaultSensorLibrary extends AbstractLibrary {

	static Class sensorManagerClass;
	static Class sensorProviderManagerClass;

	protected void doInitialize() throws LibraryException {
		if (sensorManagerClass==null) {
			try {
				sensorManagerClass = Class.forName("org.solvelin.mobile.sensor.impl.api.DefaultSensorManager");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		// Registration happens on every call, even when the class was already cached.
		SensorLocator.registerManager(sensorManagerClass);

		if (sensorProviderManagerClass==null) {
			try {
				sensorProviderManagerClass = Class.forName("org.solvelin.mobile.sensor.impl.spi.DefaultSensorProviderManager");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		SensorProviderLocator.registerManager(sensorProviderManagerClass);
	}

	protected void doPostInitialize() throws LibraryException {

	}
}
