/*
 * Hands out DefaultSensorService instances and answers questions about known sensors from a cache
 * that is loaded on first use. SensorCacheReader fills the cache the first time getSensorIDs or
 * getURLs is called, and the list is kept for the life of the instance. A failed read leaves the
 * cache null, so the next call tries again. Services created here keep a reference to this manager
 * and later call getURLs to find per-server templates.
 */
package org.solvelin.mobile.sensor.impl.api;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.solvelin.mobile.sensor.SensorManager;
import org.solvelin.mobile.sensor.SensorService;
import org.solvelin.mobile.sensor.impl.cache.SensorCacheReader;
import org.solvelin.mobile.sensor.impl.cache.containers.Sensor;
import org.solvelin.mobile.sensor.impl.spi.DefaultSensorProviderServices;
import org.solvelin.mobile.sensor.lib.spi.SensorProviderLocator;
import org.solvelin.tools.dynobject.DynObject;
import org.solvelin.tools.service.AbstractManager;
import org.solvelin.tools.service.Service;
import org.solvelin.tools.service.ServiceException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParserException;

public class DefaultSensorManager extends AbstractManager implements SensorManager {
	/**
	 * Holds the list returned by SensorCacheReader, and getURLs casts each element to Sensor. It
	 * is null until the first read succeeds.
	 */
	private ArrayList cache = null;

	private Logger logger;
	static Class ownClass;

	/**
	 * The superclass receives whatever provider manager SensorProviderLocator returns at
	 * construction time. The class used for the logger is resolved by name once and shared
	 * statically.
	 */
	public DefaultSensorManager(){
		super(SensorProviderLocator.getManager());
		if (ownClass==null) {
			try {
				ownClass = Class.forName("org.solvelin.mobile.sensor.impl.api.DefaultSensorManager");

			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
		logger = LoggerFactory.getLogger(ownClass);

	}

	/**
	 * The constructor used here only stores the manager, so the service it returns has no sensor,
	 * URL, provider or connector.
	 */
	public Service getService(DynObject parameters)
	throws ServiceException {
		DefaultSensorProviderServices providerServices =
			new DefaultSensorProviderServices();
		return new DefaultSensorService(this, parameters, providerServices);
	}

	public SensorService getSensorService(String sensorID, URL serverURL) throws ServiceException{
		DefaultSensorProviderServices providerServices =
			new DefaultSensorProviderServices();
		return new DefaultSensorService(this, sensorID,serverURL, providerServices);

	}

	/**
	 * Returns the whole cached list of entries, not identifiers pulled out of them. If the cache
	 * was never loaded and the read fails, it returns null. A parse error only prints a stack
	 * trace, and a missing cache file is not logged at all.
	 */
	public List getSensorIDs(){
		try{
			if(cache == null){
				SensorCacheReader cachereader = new SensorCacheReader();
				cache = cachereader.read();
			}
		}catch(XmlPullParserException e){
			e.printStackTrace();
		}catch(IOException e){
			if (!(e instanceof FileNotFoundException)){
				logger.error(
					"ERROR Reading Sensor Provider Identifiers : \n"+ e.fillInStackTrace().toString());
			}
		}

		return cache;
	}

	/**
	 * The identifier is matched without regard to case, and the first match wins; for example,
	 * "gps1" finds a cached "GPS1". The method returns null when no sensor matches or the cache
	 * can't be read.
	 */
	public List getURLs(String sensorID) {
		try{
			if(cache == null){
				SensorCacheReader cachereader = new SensorCacheReader();
				cache = cachereader.read();
			}

			Iterator sensorIterator = cache.iterator();
			while(sensorIterator.hasNext()){
				Sensor sensor = (Sensor)sensorIterator.next();
				if (sensor.getSensorIdentifier().equalsIgnoreCase(sensorID)) {
					return sensor.getServers();
				}

			}
		}catch(XmlPullParserException e){
			logger.error(
				"ERROR Parsing Sensor Provider URL's : \n"+ e.fillInStackTrace().toString());
		}catch(IOException e){
			if (!(e instanceof FileNotFoundException)){
				logger.error(
					"ERROR Reading Sensor Provider URL's : \n"+ e.fillInStackTrace().toString());
			}
		}
		return null;
	}

}
