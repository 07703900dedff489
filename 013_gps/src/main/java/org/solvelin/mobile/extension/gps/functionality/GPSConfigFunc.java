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
 * Opens the GPS preferences dialog and, when the dialog reports new preferences, logs what
 * changed, builds the matching location provider and stores the new preferences.
 */
public class GPSConfigFunc extends Functionality implements PrefsListener{

	private static final Logger logger = LoggerFactory.getLogger(GPSConfigFunc.class);
	/**
	 * Created on the first execution and reused afterwards, so it keeps the preferences, layer and
	 * map control it was built with.
	 */
	private GPSPrefsDialog d;
	private ISolveLinContext gvc;
	private MapControl mc;
	private GraphicLayer grf;

	public void configure() {}

	/**
	 * Returns true only once the dialog has been shown; any exception on the way is logged and
	 * yields false without stopping.
	 */
	public boolean execution(ServiceReference solveLinMobileRef) {
		try {
            
			Properties gpsPrefs = GPSResolutor.getGPSPrefs();
			gvc = ((ISolveLinContext) bc.getService(solveLinMobileRef));
			mc = (MapControl) gvc.getMapControl();
			grf = mc.getMapContext().getGraphicsLayer();
			if(d == null)
				d = new GPSPrefsDialog(getBundleContext(), gpsPrefs, this, grf, mc);
			addListenerToActivityDialog();
			d.showDialog();
			
			// Reached only after the dialog has been shown; the exception path skips this stop.
			super.stop();
			return true;
		} catch (Exception e) {
			// Only the exception's class and message reach the log, not its stack trace.
			logger.error("GPS ERROR : \n" + e.fillInStackTrace().toString());
		}
		return false;
	}

	
	public void onNewMouseEventListened(ISolveLinMouseEvent evt) {}
	
	/**
	 * Called on every execution; with no current location provider the dialog gets no property
	 * changes.
	 */
	public void addListenerToActivityDialog() {
		LocationProvider p = GPSResolutor.getLocationProvider();
        if(p != null)
		    p.addPropertyChangeListener(d);
	}
	/**
	 * Called by the dialogs with the new preferences; the stored ones are read first so each
	 * target branch can compare old against new.
	 */
	public void prefsChanged(final Object src, Properties prefs) {
	    
        Properties gpsPrefs = GPSResolutor.getGPSPrefs();
	    // Each target needs its own keys in the new preferences, for example port_name and
	    // baud_rate for comm, or an equals call fails on null. An unknown target logs nothing.
	    if(prefs.containsKey("target")){
            String target = prefs.getProperty("target");
		    // Logging happens only when the target or one of its settings differs from what is
		    // stored.
		    if(target.equals("comm")){
		        if( !target.equals(gpsPrefs.getProperty("target")) 
		                || !prefs.getProperty("port_name").equals(gpsPrefs.getProperty("port_name"))
		                || !prefs.getProperty("baud_rate").equals(gpsPrefs.getProperty("baud_rate"))){
		            logger.debug("Changed configuration to a new serial port connection.");
		            logger.debug("Port Name: "+prefs.getProperty("port_name"));
		            logger.debug("Baud Rate: "+prefs.getProperty("baud_rate"));
		        }
		    }else if(target.equals("file")){
		        if( !target.equals(gpsPrefs.getProperty("target")) 
		                || !prefs.getProperty("file_name").equals(gpsPrefs.getProperty("file_name"))
		                || !prefs.getProperty("interval").equals(gpsPrefs.getProperty("interval"))){
		            logger.debug("Changed configuration to a new file connection.");
		            logger.debug("File Name: "+prefs.getProperty("file_name"));
		            logger.debug("Interval: "+prefs.getProperty("interval"));
		        }
		    }else if(target.equals("gcf")){
                if( !target.equals(gpsPrefs.getProperty("target")) 
                        || !prefs.getProperty("port_name").equals(gpsPrefs.getProperty("port_name"))
                        || !prefs.getProperty("baud_rate").equals(gpsPrefs.getProperty("baud_rate"))){
                    logger.debug("Changed configuration to a new serial (gcf) port connection.");
                    logger.debug("Port Name: "+prefs.getProperty("port_name"));
                    logger.debug("Baud Rate: "+prefs.getProperty("baud_rate"));
                }
            }else if(target.equals("btspp")){
                if( !target.equals(gpsPrefs.getProperty("target")) 
                        || !prefs.getProperty("device_addr").equals(gpsPrefs.getProperty("device_addr"))
                        || !prefs.getProperty("baud_rate").equals(gpsPrefs.getProperty("baud_rate"))){
                    logger.debug("Changed configuration to a new bluetooth connection.");
                    logger.debug("Device Adrress: "+prefs.getProperty("device_addr"));
                    logger.debug("Baud Rate: "+prefs.getProperty("baud_rate"));
                }
            }else if(target.equals("http")){
                if( !target.equals(gpsPrefs.getProperty("target")) 
                        || !prefs.getProperty("host_name").equals(gpsPrefs.getProperty("host_name"))
                        || !prefs.getProperty("port_number").equals(gpsPrefs.getProperty("port_number"))){
                    logger.debug("Changed configuration to a new gpsd socket connection.");
                    logger.debug("Host Name: "+prefs.getProperty("host_name"));
                    logger.debug("Port Number: "+prefs.getProperty("port_number"));
                }
            }
        }
        
        // Only the two dialog types below build a provider; any other source just has its
        // preferences stored at the end.
        if(src instanceof GPSGPSPrefsDialog){	                
            String Type     =  prefs.getProperty("Type");
            String protocolo = prefs.getProperty("protocol"); 
            
            // Type must be present for these sources; protocol is read only by the Bluetooth,
            // SimulFile and Socket branches. An unmatched Type or protocol builds nothing.
            if(Type.equals("SerialPort")){//RXTX
                 // Construction errors, including a non-numeric baud rate or interval from
                 // parseInt, are printed and swallowed, so the new preferences are still stored
                 // below.
                 try {                   
                new RxtxNmeaLocationProvider(gpsPrefs.getProperty("port_name"),
                        Integer.parseInt(gpsPrefs.getProperty("baud_rate")), null, false);
                 }catch (Exception e) {
                     e.printStackTrace();
                 }                               
            }else if(Type.equals("Bluetooth")){
                 if(protocolo.equals("NMEA 0183")){
                     try {
                         new BtNmeaLocationProvider(gpsPrefs.getProperty("device_addr"), null, false);
                     }catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
                 else if(protocolo.equals("SiRF")){
                     try {
                         new BtSirfLocationProvider(gpsPrefs.getProperty("device_addr"), null, false);
                     }catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
            }else if(Type.equals("SimulFile")){                
                 if(protocolo.equals("NMEA 0183")){
                     try {
                         new FileNmeaLocationProvider(prefs.getProperty("file_name"),
                                 Integer.parseInt(prefs.getProperty("interval")), null, false);
                     }catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
                 else if(protocolo.equals("GPSd")){
                     try {
                     new FileGpsdLocationProvider(prefs.getProperty("file_name"),
                             Integer.parseInt(prefs.getProperty("interval")), null, false);
                     }catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
                 else if(protocolo.equals("SiRF")){
                     try {
                     new FileSirfLocationProvider(prefs.getProperty("file_name"),
                             Integer.parseInt(prefs.getProperty("interval")), null, false);
                     }catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
                 else if(protocolo.equals("TSIP")){
                     try {
                     new FileTsipLocationProvider(prefs.getProperty("file_name"),
                             Integer.parseInt(prefs.getProperty("interval")), null, false);
                     }catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
            }else if(Type.equals("SerialPort_gcf")){                    	            
                 try {
                        new GcfNmeaLocationProvider(gpsPrefs.getProperty("port_name"),
                            Integer.parseInt(gpsPrefs.getProperty("baud_rate")), null, false);
                 }catch (Exception e) {
                    e.printStackTrace();
                 }                               
            }else if(Type.equals("Socket")){
                 if(protocolo.equals("NMEA 0183")){
                     try {
                         new GpsdNmeaLocationProvider(gpsPrefs.getProperty("host_name"),
                                 Integer.parseInt(gpsPrefs.getProperty("port_number")), null, null, false);
                     }catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
                 else if(protocolo.equals("GPSd")){
                     try {
                         new GpsdLocationProvider(gpsPrefs.getProperty("host_name"),
                                 Integer.parseInt(gpsPrefs.getProperty("port_number")), null, null, false);
                     }catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
            }
	    }else if(src instanceof GPSWifiFilePrefsDialog){           
	        String Type =  prefs.getProperty("Type");
	        if(Type.equals("Physical")){
	            try {	                
                new WifiLocationProvider(
                        Integer.parseInt(gpsPrefs.getProperty("interval")), null, false);
	            }catch (Exception e) {
                    e.printStackTrace();
                }
	        }else if(Type.equals("SimulatedFile")){
                try {	                
                    new WifiFileLocationProvider(gpsPrefs.getProperty("file_name"),
                            Integer.parseInt(gpsPrefs.getProperty("interval")), null, false);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
            }
	    }
        // Must stay last: the comparisons above rely on the stored preferences still being the old
        // ones.
        GPSResolutor.setGPSPrefs(prefs);
		
	}
}
