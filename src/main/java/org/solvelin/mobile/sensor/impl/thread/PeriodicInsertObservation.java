package org.solvelin.mobile.sensor.impl.thread;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.solvelin.mobile.remoteclient.sos.SOSConnector;
import org.solvelin.mobile.remoteclient.sos.exceptions.SOSException;
import org.solvelin.mobile.sensor.SensorManager;
import org.solvelin.mobile.sensor.exceptions.SensorException;
import org.solvelin.mobile.sensor.exceptions.SensorMessageException;
import org.solvelin.mobile.sensor.impl.api.DefaultSensorService;
import org.solvelin.mobile.sensor.impl.cache.containers.Server;
import org.solvelin.mobile.sensor.impl.formater.Formater;
import org.solvelin.mobile.sensor.lib.spi.SensorProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Class for inserting observations periodically in a thread.
 */
public class PeriodicInsertObservation extends Thread {

  private DefaultSensorService service = null;
  private SensorManager manager = null;
  private SOSConnector sosConnector = null;
  private SensorProvider sensorProvider = null;
  private URL serverUrl = null;
  private String sensorIdentifier = null;
  private long seconds = 0;
  private volatile boolean running;
  private Logger logger = LoggerFactory.getLogger(PeriodicInsertObservation.class);

  /**
   * Constructor.
   * @param defaultSensorService Service to use
   * @param interval Interval for inserting observations
   */
  public PeriodicInsertObservation(DefaultSensorService defaultSensorService, double interval){
	service = defaultSensorService;
	manager = (SensorManager)service.getManager();
    sosConnector = service.getSOSConector();
    sensorProvider = service.getSensorProvider();
    sensorIdentifier = service.getSensorID();
    serverUrl = service.getServerURL();
    // The interval is given in seconds, but this field holds milliseconds: 2.5 gives 2500.
    // Fractions of a millisecond are truncated.
    seconds = new Double(interval*1000).longValue();
    // Set here, so a stopInserts call made before the thread starts is kept.
    running = true;
  }

  /**
   * Defines Task to execute.
   */
  public void run()
  {
    try {
      while (isRunning()) {
        try {
          insertObservationRequest();
        } catch (SensorMessageException e) {
          // No data from the sensor this time (no GPS fix): the cycle is skipped.
          logger.warn(e.fillInStackTrace().toString());
        }
        // The sleep follows the request, so the first insert happens immediately. The delay counts
        // from the end of one request to the start of the next.
        sleep(seconds);
      }
    } catch (InterruptedException e) {
    	// Any of these failures ends the thread: one failed request stops all later inserts,
    	// save a cycle without sensor data, which is skipped.
    	// stopInserts only updates the state reported by isRunning.
    	logger.error(e.fillInStackTrace().toString());
    	stopInserts();
    } catch (SensorException e) {
    	logger.error(e.fillInStackTrace().toString());
    	stopInserts();
    } catch (MalformedURLException e) {
    	logger.error(e.fillInStackTrace().toString());
    	stopInserts();
    } catch (IOException e) {
    	logger.error(e.fillInStackTrace().toString());
    	stopInserts();
    } catch (XmlPullParserException e) {
    	logger.error(e.fillInStackTrace().toString());
    	stopInserts();
    } catch (SOSException e) {
  	  logger.error(e.fillInStackTrace().toString());
  	  stopInserts();
    }
  }

  /**
   * Formats an insertObservation request and sends to the SOS Server
   * @throws IOException
   * @throws MalformedURLException
   * @throws SensorException
   * @throws XmlPullParserException
   * @throws SOSException 
   */
  public void insertObservationRequest() throws SensorException, MalformedURLException, IOException, XmlPullParserException, SOSException{

    InputStream insertObservationTemplate = null;

    // A server registered for this sensor whose URL matches ours, ignoring case, supplies a
    // template that is sent as is, without formatting. If several servers match, the last one
    // wins.
    List servers = manager.getURLs(sensorIdentifier);
    if(servers != null){
      Iterator itServers = servers.iterator();
      while (itServers.hasNext()) {
        Server server = (Server) itServers.next();
        if(server.getServerURL().equalsIgnoreCase(serverUrl.toString())){
          insertObservationTemplate = new URL(server.getInsertObservationTemplate()).openStream();
        }
      }
    }

    // If no server matched, the provider's template is used, with its tags replaced by the
    // provider's observation data.
    if (insertObservationTemplate == null){
      /*Obtain the template from sensorProvider*/
      insertObservationTemplate = sensorProvider.getProviderInsertObservationTemplate();
      /*Obtain the information necessary for the template*/
      Map sensorData = sensorProvider.getProviderObservationData();
      /*Instanciate Formater class for change tags in the template*/
      Formater formater = new Formater(insertObservationTemplate,(String)sensorData.get("###SENSOR_NAME"),Formater.INSERT_OBSERVATION);
      /*Change tags for values in the template*/
      formater.setSensorID((String) sensorData.get("###SENSOR_ID"));
      formater.setSensorName((String) sensorData.get("###SENSOR_NAME"));
      formater.setPhenomenomID((String) sensorData.get("###PHENOMENOM_ID"));
      formater.setPositionCRS((String) sensorData.get("###POSITION_CRS"));
      formater.setTime((String) sensorData.get("###TIME"));
      formater.setValue((String) sensorData.get("###VALUE"));
      formater.setFeatureID((String) sensorData.get("###FEATURE_ID"));
      formater.setFeatureName((String) sensorData.get("###FEATURE_NAME"));
      insertObservationTemplate = formater.format();
    }

    /*Send the request to the server*/
    String result = sosConnector.insertObservation(insertObservationTemplate);
    // A null result is not treated as an error; nothing is reported.
    if(result != null){
    	System.out.println("Insertada con \u00e9xito la observaci\u00f3n : "+result);
    }
  }


  /**
   * Identifies if the thread is running.
   * @return True if running, false is not
   */
  public boolean isRunning() {
    return running;
  }

  /**
   * Stop thread.
   */
  public void stopInserts(){
    running = false;
  }

}
