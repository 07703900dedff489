/*
 * Hooks the GPS location provider into the library lifecycle. Initialization does nothing, and
 * post-initialization adds a new factory to the sensor provider manager.
 */
package org.solvelin.mobile.sensor.prov.location;

import org.solvelin.mobile.sensor.lib.spi.SensorProviderLocator;
import org.solvelin.tools.library.AbstractLibrary;
import org.solvelin.tools.library.LibraryException;
import org.solvelin.tools.service.spi.ProviderManager;

public class SensorLocationProviderLibrary extends AbstractLibrary {

    /**
     * @see org.solvelin.tools.library.AbstractLibrary#doInitialize()
     */
    @Override
    protected void doInitialize() throws LibraryException {
    }

    /**
     * @see org.solvelin.tools.library.AbstractLibrary#doPostInitialize()
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void doPostInitialize() throws LibraryException {
        // Each call registers a fresh factory instance with the manager that SensorProviderLocator
        // returns at that moment.
        ProviderManager mgr = SensorProviderLocator.getManager();
        mgr.addProviderFactory(new SensorLocationProviderFactory());
    }

}
