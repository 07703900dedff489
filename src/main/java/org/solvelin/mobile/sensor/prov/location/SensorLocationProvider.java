/*
 * Supplies template streams and placeholder-keyed value maps for a GPS position sensor. The sensor
 * identifier is split once, at construction. Sensor information is mostly fixed text. Each
 * observation reads the latest GPS fix and stamps it with the current time. Observation data fails
 * with SensorMessageException when no fix is available.
 */
package org.solvelin.mobile.sensor.prov.location;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.solvelin.mobile.gps.GPSResolutor;
import org.solvelin.mobile.sensor.exceptions.SensorMessageException;
import org.solvelin.mobile.sensor.lib.spi.SensorProvider;
import org.solvelin.tools.service.spi.AbstractProvider;
import org.solvelin.tools.service.spi.ProviderServices;

public class SensorLocationProvider extends AbstractProvider implements
        SensorProvider {
    private String sensorIdentifier;
    private String sensorName;
    private String sensorPrefix;
    /**
     * The identifier is split at its last colon, so the factory's
     * urn:ogc:object:sensor:location:gps gives the name gps and the prefix
     * urn:ogc:object:sensor:location. An identifier with no colon makes the prefix substring throw
     * StringIndexOutOfBoundsException.
     */
    public SensorLocationProvider(ProviderServices providerServices, String SensorID ){
        super(providerServices);
        sensorIdentifier = SensorID;
        sensorName = SensorID.substring(SensorID.lastIndexOf(":")+1);
        sensorPrefix = SensorID.substring(0,SensorID.lastIndexOf(":"));
        
    }
    public InputStream getProviderInsertObservationTemplate() throws SensorMessageException {
        return ProviderResources.getInsertObservationTemplate();
    }

    public Map getProviderObservationData() throws SensorMessageException {
        Map observations = new HashMap();
        observations.put("###SENSOR_NAME",sensorName);
        observations.put("###SENSOR_ID",sensorIdentifier);
        observations.put("###PHENOMENOM_ID", "urn:ogc:def:phenomenon:OGC:1.0.30:position");
        observations.put("###POSITION_CRS", "urn:ogc:def:crs:EPSG:4326");
        observations.put("###TIME",   now("yyyy-MM-dd'T'HH:mm:ss" ));
        double [] location=GPSResolutor.getLastLocation();
        // A null fix skips the remaining entries and ends in the exception below, so callers never
        // receive a map without a value.
        if(location!=null){
            // The value joins array entries 1, 0 and 2 with spaces, in that order. Each now call
            // reads the clock on its own, so the time and feature stamps can differ if a second
            // boundary passes between them.
            observations.put("###VALUE", location[1] + " "+ location[0]+ " "+ location[2]);
            observations.put("###FEATURE_NAME","FOI_" + now("yyMMddHHmmss"));
            observations.put("###FEATURE_ID","foi_" + now("yyMMddHHmmss"));
            return observations;
        }
        throw new SensorMessageException(new Throwable("GPS not Detected"));
    }
    /**
     * Builds a new SimpleDateFormat on each call because that class is not thread-safe to share,
     * then formats the current time in the default time zone.
     */
    public static  String now(String dateFormat) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(cal.getTime());
    }
    public InputStream getProviderRegisterSensorTemplate() throws SensorMessageException {
        return ProviderResources.getRegisterSensorTemplate();
    }

    public Map getProviderSensorInformation() throws SensorMessageException {
        Map observations = new HashMap();
        // Only the sensor name and identifier vary here. The offering, phenomenon, reference
        // system and position entries are fixed strings.
        observations.put("###OFFERING_NAME", "Testing Waypoints");
        observations.put("###OFFERING_ID", "TestWaypoints");
        observations.put("###SENSOR_NAME", sensorName);
        observations.put("###SENSOR_ID", sensorIdentifier);
        observations.put("###PHENOMENOM_NAME", "position");
        observations.put("###PHENOMENOM_ID", "urn:ogc:def:phenomenon:OGC:1.0.30:position");
        observations.put("###POSITION_CRS", "urn:ogc:def:crs:EPSG:4326");
        observations.put("###POSITION_LONGITUDE", "-0.4836541863");
        observations.put("###POSITION_LATITUDE", "38.6123645896");
        observations.put("###POSITION_ALTITUDE", "10");
        return observations;
    }


}
