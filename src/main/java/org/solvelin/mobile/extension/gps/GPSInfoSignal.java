package org.solvelin.mobile.extension.gps;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.solvelin.location.LocationProperties;
import org.solvelin.location.LocationProvider;
import org.solvelin.location.nmea.SatelliteData;
import org.solvelin.mobile.ui.awt.ImageUtils;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zaval.lw.LwPanel;

/**
 * GPS Panel information about the signal status.
 * <br/><br/>
 * 
 */
public class GPSInfoSignal extends LwPanel implements PropertyChangeListener{

	protected static Logger logger = LoggerFactory.getLogger(GPSInfoSignal.class);
	private BundleContext bundlecontext;
	/**
	 * Static image names are shared by every panel instance.
	 */
	private static String strBackgroundSat = "signal_gps_no_bg_no_signal";
	private static String strNumSat;
	private static String strLevel;
	private Image imBackgroundSat;
	private Image imLevel;
	private Image imNumSat;
	
	
	/**
	 * GPS Panel information about the signal status.
	 * 
	 * @param bc bundle context
	 */
	public GPSInfoSignal(BundleContext bc) {
		bundlecontext=bc;
		
		//Loads the bundle background sat image.
		imBackgroundSat = ImageUtils.getResourceImage(bundlecontext.getBundle(), strBackgroundSat);
	}//GPSInfoSignal

	/**
	 * Paint all the images.
	 * 
	 * @param g Graphics
	 */
	public void paint(Graphics g) {
		try{
		Graphics2D g2= (Graphics2D)g;
			// Loads level image.
			imLevel = ImageUtils.getResourceImage(bundlecontext.getBundle(), strLevel);
			
			// Loads the number of satellites gps image.
			imNumSat = ImageUtils.getResourceImage(bundlecontext.getBundle(), strNumSat);	
			
			// Draw all the images going from back to front.
			g2.drawImage(imBackgroundSat, 10, 10, null);
			// Everything is drawn at the same offset, layered in this order.
			g2.drawImage(imLevel, 10, 10, null);
			g2.drawImage(imNumSat, 10, 10, null);
		}
		catch(Exception e){//error printStackTrace
			logger.debug("Error drawing the satellite status image.");
			e.printStackTrace();
		}
	}//paint

	public void providerStateChanged(LocationProvider provider, int newState) {}//providerStateChanged
	
	public void propertyChange(PropertyChangeEvent evt){

		String key=evt.getPropertyName();

		if(key.equals(LocationProperties.GNSS_SAT_DATA)){
			int used=0;
			// Counts the satellites flagged as used. For example, 5 used gives "gps_sat_number_5".
			SatelliteData[] sat_infos=(SatelliteData[])evt.getNewValue();
			for(int i=0;i<sat_infos.length;i++)
				if(sat_infos[i].isUsed())
					used++;
			strNumSat = new StringBuffer("gps_sat_number_").append(used).toString();
		}
		
		
		if(key.equals(LocationProperties.GNSS_PDOP)){
			
			// The value is parsed from its string form. A PDOP of 0 or above 10 means no signal,
			// and a lower PDOP gives more bars (3.5 gives level 4). A negative value leaves the
			// level unchanged.
			double pdop=Double.valueOf(evt.getNewValue().toString());
			
			//GPS signal status is updated according to the session pdop.
			if (pdop>10 || pdop==0)
					strLevel="signal_gps_no_bg_no_signal";
			else if(pdop>8)
					strLevel="signal_gps_no_bg_1";
			else if(pdop>6)
					strLevel="signal_gps_no_bg_2";
			else if(pdop>4)
					strLevel="signal_gps_no_bg_3";
			else if(pdop>2)
					strLevel="signal_gps_no_bg_4";
			else if(pdop>0)
					strLevel="signal_gps_no_bg_5";
		}
		
		// Repaints on every property event, including unrelated ones.
		repaint();
	}//propertyChange
}//end class GPSInfoSignal
