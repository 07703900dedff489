/*
 * Sends sensor registrations and observations to one SOS server through an SOSConnector opened for
 * that server's URL. The constructor that takes an identifier and a URL does the real setup: it
 * stores both, creates the matching SensorProvider and connects. The parameters constructor sets
 * only the manager. For each request, the template comes from the cached server entry whose URL
 * equals this service's URL; if there is none, the provider's own template is filled through
 * Formater with values from the provider's maps. start registers the sensor and then launches a
 * PeriodicInsertObservation that is given this service.
 */
package org.solvelin.mobile.sensor.impl.api;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.solvelin.mobile.remoteclient.sos.SOSConnector;
import org.solvelin.mobile.remoteclient.sos.SOSConnectorFactory;
import org.solvelin.mobile.remoteclient.sos.exceptions.SOSException;
import org.solvelin.mobile.sensor.SensorService;
import org.solvelin.mobile.sensor.exceptions.SensorException;
import org.solvelin.mobile.sensor.impl.cache.containers.Server;
import org.solvelin.mobile.sensor.impl.formater.Formater;
import org.solvelin.mobile.sensor.impl.spi.DefaultSensorProviderServices;
import org.solvelin.mobile.sensor.impl.thread.PeriodicInsertObservation;
import org.solvelin.mobile.sensor.lib.spi.SensorProvider;
import org.solvelin.mobile.sensor.lib.spi.SensorProviderLocator;
import org.solvelin.tools.dynobject.DynObject;
import org.solvelin.tools.service.AbstractService;
import org.solvelin.tools.service.Manager;
import org.solvelin.tools.service.ServiceException;
import org.solvelin.tools.service.spi.ProviderManager;
import org.xmlpull.v1.XmlPullParserException;

public class DefaultSensorService
extends AbstractService
implements SensorService {
	private DefaultSensorManager manager;

	private SensorProvider sensorProvider;
	private String sensorIdentifier;
	private URL serverUrl;
	/**
	 * Created once in the constructor and reused for every request; it stays null when the
	 * parameters constructor is used.
	 */
	private SOSConnector sosConnector;
	/**
	 * Set by start and null until then.
	 */
	private PeriodicInsertObservation operation;

	public DefaultSensorService(DefaultSensorManager defaultManager,
			DynObject parameters,
			DefaultSensorProviderServices defaultProviderServices) {
		this.manager = defaultManager;
	}

	public DefaultSensorService(DefaultSensorManager defaultManager,
			String sensorID, URL serverURL,
			DefaultSensorProviderServices defaultProviderServices)
	throws ServiceException{
		this.manager = defaultManager;
		this.sensorIdentifier = sensorID;
		this.serverUrl = serverURL;
		this.sensorProvider =
			SensorProviderLocator.getManager().createSensorProviderById(sensorID);
		/*
		 * Assigning the SOS connector
		 */
		try {
			// Connection failures become ServiceException codes: 0 when the server can't be
			// reached, 1 for a malformed URL, and 2 for any other IO error, which is reported as a
			// failure to read capabilities. The two specific exceptions are subclasses of
			// IOException, so they have to be caught before it.
			this.sosConnector = SOSConnectorFactory.getConnectorToURL(this.serverUrl);
		} catch (ConnectException e)	{
			throw new ServiceException("Conection error. Can't connect to " + " "
					+this.serverUrl+" SOS server ", e, "connect_error",0L);
		} catch (MalformedURLException e)	{
			throw new ServiceException("URL error. Can't connect to " + " "
					+this.serverUrl+" SOS server. URL Malformed ", e, "malformed_error",1L);
		} catch (IOException e)	{
			throw new ServiceException("Capabilities error. Can't read capabilities from " + " "
					+this.serverUrl+" SOS server ", e, "capabilities_error",2L);
		}
	}

	protected ProviderManager getProviderManager(){
		return this.manager.getProviderManager();
	}

	public Manager getManager(){
		return manager;
	}

	/**
	 * An SOSException whose message contains "already registered" is swallowed, so a sensor the
	 * server already knows counts as registered. Any other SOS failure is raised as SERVER_ERROR.
	 */
	public void RegisterSensorRequest()
	throws SensorException {
		try{
			InputStream registerSensorTemplate = null;
			// The server URL is compared as a string without regard to case. If several entries
			// match, the stream opened for the last one is the one used.
			List servers = this.manager.getURLs(this.sensorIdentifier);
			if (servers != null){
				Iterator itServers = servers.iterator();
				while (itServers.hasNext()){
					Server server = (Server)itServers.next();
					if (server.getServerURL().equalsIgnoreCase(this.serverUrl.toString())){
						registerSensorTemplate =
							new URL(server.getRegisterSensorTemplate()).openStream();
					}
				}
			}
			// This is the fallback when no cached server entry supplies a template. Values are
			// looked up by their ###-prefixed keys, and a missing key passes null to the
			// formatter. The sensor name is used twice: as a constructor argument and through its
			// setter.
			if (registerSensorTemplate == null){
				registerSensorTemplate = this.sensorProvider.getProviderRegisterSensorTemplate();
				Map info = this.sensorProvider.getProviderSensorInformation();

				Formater formater = new Formater(registerSensorTemplate,(String)info.get("###SENSOR_NAME"),
						Formater.REGISTER_SENSOR);
				formater.setOfferingName((String)info.get("###OFFERING_NAME"));
				formater.setOfferingID((String)info.get("###OFFERING_ID"));
				formater.setSensorName((String)info.get("###SENSOR_NAME"));
				formater.setSensorID((String)info.get("###SENSOR_ID"));
				formater.setPhenomenomName((String)info.get("###PHENOMENOM_NAME"));
				formater.setPhenomenomID((String)info.get("###PHENOMENOM_ID"));
				formater.setPositionCRS((String)info.get("###POSITION_CRS"));
				formater.setPositionLongitude((String)info.get("###POSITION_LONGITUDE"));
				formater.setPositionLatitude((String)info.get("###POSITION_LATITUDE"));
				formater.setPositionAltitude((String)info.get("###POSITION_ALTITUDE"));

				registerSensorTemplate = formater.format();
			}
			// A null result is not treated as a failure; only a non-null result is printed.
			String result = this.sosConnector.registerSensor(registerSensorTemplate);
			if (result != null){
				System.out.println("Registrado con exito el sensor : "+result);
			}
		}catch(SOSException e){
			if(e.getMessage() == null || e.getMessage().indexOf("already registered") == -1){
				throw new SensorException("The sensor " + sensorIdentifier +" can't be registered",
						e, "SERVER_ERROR", 0L);
			}
		}catch(XmlPullParserException e){
			throw new SensorException("The sensor " + sensorIdentifier +" can't be registered",
					e, "PARSER_ERROR", 1L);
		}catch(IOException e){
			throw new SensorException("The sensor " + sensorIdentifier +" can't be registered",
					e, "FILE_ERROR", 2L);
		}
	}

	/**
	 * Follows the same steps as registration but uses the insert-observation template and the
	 * provider's observation data. Unlike registration, every SOSException fails here.
	 */
	public void insertObservationRequest()
	throws SensorException {
		try{
			InputStream insertObservationTemplate = null;
			List servers = this.manager.getURLs(this.sensorIdentifier);
			if (servers != null){
				Iterator itServers = servers.iterator();
				while (itServers.hasNext()){
					Server server = (Server)itServers.next();
					if (server.getServerURL().equalsIgnoreCase(this.serverUrl.toString())){
						insertObservationTemplate =
							new URL(server.getInsertObservationTemplate()).openStream();
					}
				}
			}
			if (insertObservationTemplate == null){
				insertObservationTemplate = this.sensorProvider.getProviderInsertObservationTemplate();

				Map info = this.sensorProvider.getProviderObservationData();

				Formater formater = new Formater(insertObservationTemplate,(String)info.get("###SENSOR_NAME"),
						Formater.INSERT_OBSERVATION);
				formater.setSensorID((String)info.get("###SENSOR_ID"));
				formater.setSensorName((String)info.get("###SENSOR_NAME"));
				formater.setPhenomenomID((String)info.get("###PHENOMENOM_ID"));
				formater.setPositionCRS((String)info.get("###POSITION_CRS"));
				formater.setTime((String)info.get("###TIME"));
				formater.setValue((String)info.get("###VALUE"));
				formater.setFeatureName((String)info.get("###FEATURE_NAME"));
				formater.setFeatureID((String)info.get("###FEATURE_ID"));

				insertObservationTemplate = formater.format();
			}
			// Errors use the same codes as registration: 0 for SERVER_ERROR, 1 for PARSER_ERROR
			// and 2 for FILE_ERROR. A template download from a cached URL that fails also ends up
			// as FILE_ERROR.
			String result = this.sosConnector.insertObservation(insertObservationTemplate);
			if (result != null){
				System.out.println("Insertada con éxito la observación : "+result);
			}
		}catch(SOSException e){
			throw new SensorException("The observation can't be inserted",
					e, "SERVER_ERROR", 0L);
		}catch(XmlPullParserException e){
			throw new SensorException("The observation can't be inserted",
					e, "PARSER_ERROR", 1L);
		}catch(IOException e){
			throw new SensorException("The observation can't be inserted",
					e, "FILE_ERROR", 2L);
		}
	}

	/**
	 * Registration runs first, so if it throws, no periodic inserts begin. The interval is passed
	 * to PeriodicInsertObservation unchanged.
	 */
	public void start(double interval) throws SensorException{
		this.RegisterSensorRequest();
		this.operation = new PeriodicInsertObservation(this,interval);
		this.operation.start();
	}

	/**
	 * start must be called first; before that, operation is null and this call throws a
	 * NullPointerException.
	 */
	public void stop(){
		this.operation.stopInserts();
	}

	/**
	 * Instance of the Sensor in order to perform requests to a SOS
	 * @return The connector to a SOS.
	 */
	public SOSConnector getSOSConector(){
		return sosConnector;
	}

        /**
         * Instance of the sensor's information
         * @return SensorProvider
         */
        public SensorProvider getSensorProvider(){
                return sensorProvider;
        }

	/**
	 * The sensor's identifier
	 * @return sensorIdentifier String
	 */
	public String getSensorID(){
		return sensorIdentifier;
	}

	/**
	 * URL of the server where the sensor is registered.
	 * @return The URL where the sensor is registered in a String format.
	 */
	public URL getServerURL(){
		return serverUrl;
	}

}
