package org.solvelin.mobile.sensor.init;

import java.util.Properties;

import org.solvelin.mobile.core.concepts.BaseActivator;
import org.solvelin.mobile.core.libraries.LibrariesManager;
import org.solvelin.mobile.gps.GPSResolutor;
import org.solvelin.mobile.remoteclient.sos.protocol.SOSProtocolHandlerFactory;
import org.solvelin.mobile.sensor.impl.api.DefaultSensorLibrary;
import org.solvelin.mobile.sensor.impl.cache.CacheResources;
import org.solvelin.mobile.sensor.prov.location.SensorLocationProviderLibrary;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers the sensor libraries and the SOS protocol handler, hands the bundle context to the
 * resource cache, and sets fixed GPS preferences.
 */
public class Activator extends BaseActivator {

	private Logger logger = LoggerFactory.getLogger(Activator.class);

    public Activator(){
    }

    public void start(BundleContext context) throws Exception {
    	
    	// Registramos la librería
    	logger.warn("REGISTERING SENSOR LIBRARY");
    	DefaultSensorLibrary soslibrary = new DefaultSensorLibrary();
    	LibrariesManager.getInstance().registerLibrary(soslibrary);
    	logger.warn("REGISTERING SENSOR LIBRARY SUCCESSFULL");
        
    	// Registramos SOS Providers
    	logger.warn("REGISTERING SENSOR PROVIDER");
    	SensorLocationProviderLibrary sosProviderLibrary = new SensorLocationProviderLibrary();
    	LibrariesManager.getInstance().registerLibrary(sosProviderLibrary);
    	logger.warn("REGISTERING SENSOR PROVIDER SUCCESSFULL");
        
    	// Instanciamos la factoria de protocolo SOS
    	new SOSProtocolHandlerFactory(context);

    	// Seteamos el bundle-context en la cache de recursos
    	CacheResources.setContext(context);
    	
    	/**
    	 * GPS settings
    	 */
		// The user's GPS preferences are kept; these defaults are set only when there are none.
		if (GPSResolutor.getGPSPrefs() != null && !GPSResolutor.getGPSPrefs().isEmpty()) {
			return;
		}
		Properties gpsPrefs = new Properties();
		// NMEA 0183
		gpsPrefs.setProperty("protocol","NMEA 0183");
		// Readings come from serial port COM1 at 9600 baud, using NMEA 0183.
		gpsPrefs.setProperty("target","comm");
		// always use com1 for device
		gpsPrefs.setProperty("port_name","COM1");
		// always use 9600
		gpsPrefs.setProperty("baud_rate","9600");
		// moving average filter prop
		gpsPrefs.setProperty("avg_point_samples","50");
		// Moving average over 50 samples for points and 10 for vertices. The accuracy and standard
		// deviation filters are off.
		gpsPrefs.setProperty("avg_vertex_samples","10");
		gpsPrefs.setProperty("avg_filter_hacc","off");
		gpsPrefs.setProperty("avg_filter_vacc","off");
		gpsPrefs.setProperty("avg_filter_stddev","off");
		// by default car
		gpsPrefs.setProperty("trk_type","car");
		// always show cursor
		gpsPrefs.setProperty("cursor_show","on");
		gpsPrefs.setProperty("cursor_recenter","on");
			
		GPSResolutor.setGPSPrefs(gpsPrefs);    	
    }

    /**
     * Nothing is undone here. The libraries and GPS preferences registered in start stay in place
     * after stop.
     */
    public void stop(BundleContext context) throws Exception {

    }
}
