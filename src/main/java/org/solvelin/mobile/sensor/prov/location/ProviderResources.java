/*
 * Holds a shared bundle context through a static getter and setter. Opens the register-sensor and
 * insert-observation XML templates from the root of the jar of the bundle that CacheResources'
 * context returns, not the context stored here.
 */
package org.solvelin.mobile.sensor.prov.location;

import java.io.InputStream;

import org.solvelin.mobile.sensor.impl.cache.CacheResources;
import org.solvelin.mobile.sensor.init.BundleFileUtils;
import org.osgi.framework.BundleContext;

public final class ProviderResources {

    private static BundleContext context;

    public static BundleContext getContext(){
        return context;
    }

    public static void setContext(BundleContext bc){
        context=bc;
    }
    public  static  InputStream getRegisterSensorTemplate(){
        return BundleFileUtils.getFileInJarFile(CacheResources.getContext().getBundle(),"","register_sensor.xml");
    }
    public  static  InputStream getInsertObservationTemplate(){
        return BundleFileUtils.getFileInJarFile(CacheResources.getContext().getBundle(),"","insert_observation.xml");
    }

}
