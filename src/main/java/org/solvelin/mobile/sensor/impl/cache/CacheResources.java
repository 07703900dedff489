package org.solvelin.mobile.sensor.impl.cache;

import java.io.File;

import org.osgi.framework.BundleContext;

/**
 * Clase que mantiene los recursos usados por el Cache de sensores
 *
 */
public final class
CacheResources {

    /**
     * Contexto en el que se ejecuta el Bundle.
     */
    private static BundleContext context = null;

    /**
     * Obtener el contexto en el que se ejecuta el Bundle.
     *
     * @return the bundle context
     */
    public static BundleContext getContext() {
        return context;
    }

    /**
     * Establecer el contexto en el que se ejecuta el bundle.
     *
     * @param bc
     */
    public static void setContext(BundleContext bc) {
        context = bc;
    }

    /**
     * Obtener el cache de sensores
     * @return File
     */

    public static File getSensorCache() {
        return context.getDataFile("SensorCache.xml");
    }
}
