/*
 * Opens the GPS preferences dialog from the map and turns the settings it reports back into a
 * location provider. execution gets the map control and its graphics layer from the context
 * service, builds the dialog once, hooks it to the current provider's property changes and shows
 * it. The dialog calls prefsChanged, which logs changed targets against the stored preferences. It
 * then builds the provider named by the dialog's Type and protocol and hands it to
 * Activator.gpsConfigData through keep. Last, it merges the new preferences over the stored ones
 * held by GPSResolutor.
 */
package org.solvelin.mobile.extension.gps.functionality;

import java.util.Properties;

import org.solvelin.fmap.mapcontext.layers.vectorial.GraphicLayer;
import org.solvelin.location.LocationProvider;
import org.solvelin.location.gpsd.FileGpsdLocationProvider;
import org.solvelin.location.gpsd.GpsdLocationProvider;
import org.solvelin.location.nmea.BtNmeaLocationProvider;
import org.solvelin.location.nmea.FileNmeaLocationProvider;
import org.solvelin.location.nmea.GcfNmeaLocationProvider;
import org.solvelin.location.nmea.GpsdNmeaLocationProvider;
import org.solvelin.location.nmea.RxtxNmeaLocationProvider;
import org.solvelin.location.sirf.BtSirfLocationProvider;
import org.solvelin.location.sirf.FileSirfLocationProvider;
import org.solvelin.location.tsip.FileTsipLocationProvider;
import org.solvelin.location.wifi.WifiFileLocationProvider;
import org.solvelin.location.wifi.WifiLocationProvider;
import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.gps.Activator;
import org.solvelin.mobile.extension.gps.PrefsListener;
import org.solvelin.mobile.extension.gps.dialog.GPSGPSPrefsDialog;
import org.solvelin.mobile.extension.gps.dialog.GPSPrefsDialog;
import org.solvelin.mobile.extension.gps.dialog.GPSWifiFilePrefsDialog;
import org.solvelin.mobile.gps.GPSResolutor;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves both as the functionality launched from the map and as the listener the dialog reports
 * to, since it passes itself as the PrefsListener when building the dialog.
 */
public class GPSConfigFunc extends Functionality implements PrefsListener{

	private static final Logger logger = LoggerFactory.getLogger(GPSConfigFunc.class);
	/**
	 * Built on the first execution and reused afterwards, so the dialog keeps the preferences,
	 * layer and map control it was first built with.
	 */
	private GPSPrefsDialog d;
	/**
	 * Set again from the context service on every execution, but only the first run's values reach
	 * the dialog.
	 */
	private ISolveLinContext gvc;
	private MapControl mc;
	private GraphicLayer grf;

	public void configure() {}

	/**
	 * Returns true once the dialog has been shown and stop has run. Any exception, from the
	 * service lookup to showing the dialog, is logged and gives false, and stop is then not
	 * called.
	 */
	public boolean execution(ServiceReference solveLinMobileRef) {
		try {
            
			// Read before the service lookup and passed on only when the dialog is first built.
			Properties gpsPrefs = GPSResolutor.getGPSPrefs();
			gvc = ((ISolveLinContext) bc.getService(solveLinMobileRef));
			mc = (MapControl) gvc.getMapControl();
			grf = mc.getMapContext().getGraphicsLayer();
			if(d == null)
				d = new GPSPrefsDialog(getBundleContext(), gpsPrefs, this, grf, mc);
			// Must follow the dialog's creation, because on the first run d is still null before
			// it.
			addListenerToActivityDialog();
			d.showDialog();
			
			// Runs only after showDialog returns without throwing.
			super.stop();
			return true;
		} catch (Exception e) {
			// Throwable.toString gives only the class name and message, so the log holds no stack
			// frames.
			logger.error("GPS ERROR : \n" + e.fillInStackTrace().toString());
		}
		return false;
	}

	
	public void onNewMouseEventListened(ISolveLinMouseEvent evt) {}
	
	public void addListenerToActivityDialog() {
		// With no provider set yet, the dialog is shown without getting any property-change
		// events.
		LocationProvider p = GPSResolutor.getLocationProvider();
        if(p != null)
		    p.addPropertyChangeListener(d);
	}
	/**
	 * src is the dialog that produced prefs. Logging, building a provider and storing the
	 * preferences run in that order on every call, whatever the source.
	 */
	public void prefsChanged(final Object src, Properties prefs) {
	    
        // Read once; every comparison and the merge base come from this single snapshot.
        Properties gpsPrefs = GPSResolutor.getGPSPrefs();
	    // Each target's own keys, for example port_name and baud_rate for comm, are compared with
	    // the stored ones; a missing key is a value of its own. An unknown target logs nothing.
	    if(prefs.containsKey("target")){
            String target = prefs.getProperty("target");
		    // Logging only: no branch of this chain builds or changes a provider.
		    if(target.equals("comm")){
		        // Example: stored target=comm, port_name=p, baud_rate=4800 against new
		        // target=comm, port_name=p, baud_rate=9600; the baud_rate test differs, so the
		        // three debug lines are written.
		        if( !target.equals(gpsPrefs.getProperty("target")) 
		                || !same(prefs, gpsPrefs, "port_name")
		                || !same(prefs, gpsPrefs, "baud_rate")){
		            logger.debug("Changed configuration to a new serial port connection.");
		            logger.debug("Port Name: "+prefs.getProperty("port_name"));
		            logger.debug("Baud Rate: "+prefs.getProperty("baud_rate"));
		        }
		    }else if(target.equals("file")){
		        if( !target.equals(gpsPrefs.getProperty("target")) 
		                || !same(prefs, gpsPrefs, "file_name")
		                || !same(prefs, gpsPrefs, "interval")){
		            logger.debug("Changed configuration to a new file connection.");
		            logger.debug("File Name: "+prefs.getProperty("file_name"));
		            logger.debug("Interval: "+prefs.getProperty("interval"));
		        }
		    }else if(target.equals("gcf")){
                if( !target.equals(gpsPrefs.getProperty("target")) 
                        || !same(prefs, gpsPrefs, "port_name")
                        || !same(prefs, gpsPrefs, "baud_rate")){
                    logger.debug("Changed configuration to a new serial (gcf) port connection.");
                    logger.debug("Port Name: "+prefs.getProperty("port_name"));
                    logger.debug("Baud Rate: "+prefs.getProperty("baud_rate"));
                }
            }else if(target.equals("btspp")){
                if( !target.equals(gpsPrefs.getProperty("target")) 
                        || !same(prefs, gpsPrefs, "device_addr")
                        || !same(prefs, gpsPrefs, "baud_rate")){
                    logger.debug("Changed configuration to a new bluetooth connection.");
                    logger.debug("Device Adrress: "+prefs.getProperty("device_addr"));
                    logger.debug("Baud Rate: "+prefs.getProperty("baud_rate"));
                }
            }else if(target.equals("http")){
                if( !target.equals(gpsPrefs.getProperty("target")) 
                        || !same(prefs, gpsPrefs, "host_name")
                        || !same(prefs, gpsPrefs, "port_number")){
                    logger.debug("Changed configuration to a new gpsd socket connection.");
                    logger.debug("Host Name: "+prefs.getProperty("host_name"));
                    logger.debug("Port Number: "+prefs.getProperty("port_number"));
                }
            }
        }
        
        // Only these two dialog types build a provider. Any other src, including null, which fails
        // instanceof, goes straight to the merge.
        if(src instanceof GPSGPSPrefsDialog){	                
            String Type     =  prefs.getProperty("Type");
            String protocolo = prefs.getProperty("protocol"); 
            
            // Protocol is read only by the Bluetooth, SimulFile and Socket branches. A missing or
            // unmatched Type or protocol builds nothing. A provider built is kept for connecting.
            if("SerialPort".equals(Type)){//RXTX
                 try {                   
                // parseInt throws NumberFormatException on a missing or non-numeric baud_rate. The
                // catch prints it and skips keep, yet the merge below still stores these
                // preferences.
                keep(new RxtxNmeaLocationProvider(prefs.getProperty("port_name"),
                        Integer.parseInt(prefs.getProperty("baud_rate")), null, false), "nmea1");
                 }catch (Exception e) {
                     e.printStackTrace();
                 }                               
            }else if("Bluetooth".equals(Type)){
                 // Both Bluetooth providers read only device_addr; baud_rate is not passed, though
                 // the btspp logging above compares it.
                 if("NMEA 0183".equals(protocolo)){
                     try {
                         keep(new BtNmeaLocationProvider(prefs.getProperty("device_addr"), null, false), "nmea2");
                     }catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
                 else if("SiRF".equals(protocolo)){
                     try {
                         keep(new BtSirfLocationProvider(prefs.getProperty("device_addr"), null, false), "sirf1");
                     }catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
            }else if("SimulFile".equals(Type)){                
                 if("NMEA 0183".equals(protocolo)){
                     try {
                         keep(new FileNmeaLocationProvider(prefs.getProperty("file_name"),
                                 Integer.parseInt(prefs.getProperty("interval")), null, false), "nmea3");
                     }catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
                 else if("GPSd".equals(protocolo)){
                     try {
                     keep(new FileGpsdLocationProvider(prefs.getProperty("file_name"),
                             Integer.parseInt(prefs.getProperty("interval")), null, false), "gpsd2");
                     }catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
                 else if("SiRF".equals(protocolo)){
                     try {
                     keep(new FileSirfLocationProvider(prefs.getProperty("file_name"),
                             Integer.parseInt(prefs.getProperty("interval")), null, false), "sirf2");
                     }catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
                 else if("TSIP".equals(protocolo)){
                     try {
                     keep(new FileTsipLocationProvider(prefs.getProperty("file_name"),
                             Integer.parseInt(prefs.getProperty("interval")), null, false), "tsip");
                     }catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
            }else if("SerialPort_gcf".equals(Type)){                    	            
                 try {
                        keep(new GcfNmeaLocationProvider(prefs.getProperty("port_name"),
                            Integer.parseInt(prefs.getProperty("baud_rate")), null, false), "nmea(gcf)");
                 }catch (Exception e) {
                    e.printStackTrace();
                 }                               
            }else if("Socket".equals(Type)){
                 if("NMEA 0183".equals(protocolo)){
                     try {
                         keep(new GpsdNmeaLocationProvider(prefs.getProperty("host_name"),
                                 Integer.parseInt(prefs.getProperty("port_number")), null, null, false), "nmea(gpsd)");
                     }catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
                 else if("GPSd".equals(protocolo)){
                     try {
                         keep(new GpsdLocationProvider(prefs.getProperty("host_name"),
                                 Integer.parseInt(prefs.getProperty("port_number")), null, null, false), "gpsd");
                     }catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
            }
	    }else if(src instanceof GPSWifiFilePrefsDialog){           
	        String Type =  prefs.getProperty("Type");
	        // Physical reads only interval; SimulatedFile also passes the access point store from
	        // the shared configuration data.
	        if("Physical".equals(Type)){
	            try {	                
                keep(new WifiLocationProvider(
                        Integer.parseInt(prefs.getProperty("interval")), null, false), "wifi1");
	            }catch (Exception e) {
                    e.printStackTrace();
                }
	        }else if("SimulatedFile".equals(Type)){
                try {	                
                    keep(new WifiFileLocationProvider(prefs.getProperty("file_name"),
                            Integer.parseInt(prefs.getProperty("interval")),
                            Activator.gpsConfigData.getAccessPointStore(), false), "wifi2");
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
            }
	    }
        // Must stay last: the comparisons above rely on the stored preferences still being the old
        // ones. The new preferences are merged into them.
        Properties merged = new Properties();
        // With no stored preferences the merge starts empty. For stored target=file, interval=1
        // and new interval=2, the result is target=file, interval=2, because the later putAll
        // overwrites equal keys.
        if (gpsPrefs != null)
            merged.putAll(gpsPrefs);
        merged.putAll(prefs);
        GPSResolutor.setGPSPrefs(merged);
		
	}

	/**
	 * Keeps a provider built from the preferences where connecting finds it, and chooses it by
	 * its radio value ("wifi..." for a Wi-Fi provider, else a GPS one).
	 */
	private void keep(LocationProvider p, String radio) {
		Activator.gpsConfigData.putProvider(p);
		// Example: "nmea(gcf)" does not start with "wifi", so it becomes the GPS radio and turns
		// GPS on; "wifi2" becomes the Wi-Fi radio instead.
		if (radio.startsWith("wifi")) {
			Activator.gpsConfigData.setRadioWifi(radio);
			Activator.gpsConfigData.setWifiEnabled(true);
		} else {
			Activator.gpsConfigData.setRadioGps(radio);
			Activator.gpsConfigData.setGpsEnabled(true);
		}
	}

	/**
	 * Whether the key has the same value, or none, in both preferences.
	 */
	private static boolean same(Properties a, Properties b, String key) {
		String value = a.getProperty(key);
		// Example: a holds baud_rate=9600 and b holds 4800, so this gives false; if both lack the
		// key it gives true, and if only b lacks it, equals(null) gives false.
		return value == null ? b.getProperty(key) == null : value.equals(b.getProperty(key));
	}
}
