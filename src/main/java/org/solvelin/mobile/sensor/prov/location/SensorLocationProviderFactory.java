/*
 * Registers the GPS location provider under one fixed URN name. Builds its providers, and an empty
 * parameter object from a lazily created dynamic class.
 */
package org.solvelin.mobile.sensor.prov.location;

import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.dynobject.DynClass;
import org.solvelin.tools.dynobject.DynObject;
import org.solvelin.tools.service.ServiceException;
import org.solvelin.tools.service.spi.Provider;
import org.solvelin.tools.service.spi.ProviderFactory;
import org.solvelin.tools.service.spi.ProviderServices;

public class SensorLocationProviderFactory implements ProviderFactory {

    private static final String PROVIDER_NAME =
        "urn:ogc:object:sensor:location:gps";

    private static final String PROVIDER_DESCRIPTION =
        "Provider to load sensor position data using the GPS";
    private DynClass parametersDefinition = null;

    @SuppressWarnings("unchecked")
	public Provider create(DynObject parameters, ProviderServices services)
        throws ServiceException {

        // The parameters are ignored, and each provider gets the fixed PROVIDER_NAME as its sensor
        // identifier, so every created provider reports the same sensor.
        return new SensorLocationProvider(services, getName());
    }

    public DynObject createParameters() {
        // Builds the definition on first use. Calling initialize directly replaces the definition
        // each time.
        if (parametersDefinition == null) {
            initialize();
        }
        return ToolsLocator.getDynObjectManager().createDynObject(parametersDefinition);
    }

    public String getName() {
        return PROVIDER_NAME;
    }

    public void initialize() {
        parametersDefinition =
            ToolsLocator.getDynObjectManager().createDynClass(PROVIDER_NAME,
                PROVIDER_DESCRIPTION);

    }

}
