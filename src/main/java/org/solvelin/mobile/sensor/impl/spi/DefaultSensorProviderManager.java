package org.solvelin.mobile.sensor.impl.spi;

import java.util.List;

import org.solvelin.mobile.sensor.lib.spi.SensorProvider;
import org.solvelin.mobile.sensor.lib.spi.SensorProviderManager;
import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.dynobject.DynObject;
import org.solvelin.tools.extensionpoint.ExtensionPoint;
import org.solvelin.tools.extensionpoint.ExtensionPointManager;
import org.solvelin.tools.service.Service;
import org.solvelin.tools.service.ServiceException;
import org.solvelin.tools.service.spi.AbstractProviderManager;
import org.solvelin.tools.service.spi.ProviderFactory;
import org.solvelin.tools.service.spi.ProviderServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manager of sensors
 */
public class DefaultSensorProviderManager extends AbstractProviderManager implements SensorProviderManager {

   /**
    * Logger class.
    */
	private Logger logger = LoggerFactory.getLogger(DefaultSensorProviderManager.class);

	/**
	 * Name of providers.
	 */
	public final static String PROVIDERS_NAME = "Sensor.providers";

	/**
	 * Description of providers.
	 */
	public final static String PROVIDERS_DESCRIPTION = "Sensor providers";

	/**
	 * Adds a provider factory.
	 * @param providerfactory Provider factory
	 */
	public void addProviderFactory(ProviderFactory providerfactory) {
		ExtensionPointManager epm = ToolsLocator.getExtensionPointManager();
		// Every factory is appended under this same key, so getSensorIDs reads them all back from
		// one extension point.
		ExtensionPoint ep = epm.add(this.getRegistryKey(), this.getRegistryDescription());
		// Only the factory's class is stored, under its name; that name is the sensor ID that
		// getSensorIDs lists and createSensorProviderById accepts.
		ep.append(providerfactory.getName(), null, providerfactory.getClass());
		// The factory is initialized only after it has been registered.
		providerfactory.initialize();
	}

	/**
	 * Gets the registry description.
	 * @return Registry description associated to the extension point
	 */
	protected String getRegistryDescription() {
		return DefaultSensorProviderManager.PROVIDERS_DESCRIPTION;
	}

	/**
	 * Gets the registry key.
	 * @return Registry key associated to the extension point
	 */
	protected String getRegistryKey() {
		return DefaultSensorProviderManager.PROVIDERS_NAME;
	}

	/**
	 * Creates a provider service.
	 * @param service SensorProvider service
	 * @return Returns a provider service
	 */
	public ProviderServices createProviderServices(Service service) {
		// The service argument is ignored and a new services object is returned on each call, so
		// passing null is accepted.
		return new DefaultSensorProviderServices();
	}

	/**
	 * Creates Sensor provider from sensor ID.
	 * @param sensorID Sensor ID.
	 * @return Sensor provider.
	 */
	public SensorProvider createSensorProviderById(String sensorID) throws ServiceException {
		DynObject serviceParameters = this.createServiceParameters(sensorID);
		ProviderServices providerServices = this.createProviderServices(null);
		return (SensorProvider) this.createProvider(serviceParameters, providerServices);
	}

	/**
	 * Gets the list of sensors IDs.
	 * @return List of sensors IDs.
	 */
	public List getSensorIDs() {
		ExtensionPointManager epm = ToolsLocator.getExtensionPointManager();
		ExtensionPoint ep = epm.get(this.getRegistryKey());
		return ep.getNames();
	}
}
