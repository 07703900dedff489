package org.solvelin.mobile.extension.gps.functionality;

import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import org.solvelin.location.Location;
import org.solvelin.location.LocationProvider;
import org.solvelin.location.MovementListener;
import org.solvelin.location.Track2;
import org.solvelin.location.TrackPoint;
import org.solvelin.location.TrackSegment2;
import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.base.layer.raster.Utils;
import org.solvelin.mobile.extension.gps.Activator;
import org.solvelin.mobile.gps.GPSResolutor;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs a track while it is on: each fix of the connected provider that passes the movement
 * filter of the GPS preferences (trk_filter_dist_m, trk_filter_speed_km_h and
 * trk_filter_course_deg) becomes a point of a new track. Switched off, the track is kept in the
 * track store, named after the time it began, in the category of the preferences' track type.
 */
public class GPSTrackLogFunc extends Functionality implements MovementListener {

	private static final Logger logger = LoggerFactory.getLogger(GPSTrackLogFunc.class);

	private LocationProvider provider;
	private Vector points;
	private String name;

	public void configure() {
		
	}

	/**
	 * Starts a new track on the connected provider; without one, nothing is logged.
	 */
	public boolean execution(ServiceReference solveLinMobileRef) {
		points = new Vector();
		name = Utils.dateToString(new Date());
		provider = GPSResolutor.getLocationProvider();
		if (provider != null) {
			Properties properties = GPSResolutor.getGPSPrefs();
			double dist = Double.parseDouble(properties.getProperty("trk_filter_dist_m"));
			double speed = Double.parseDouble(properties.getProperty("trk_filter_speed_km_h"));
			double course = Double.parseDouble(properties.getProperty("trk_filter_course_deg"));
			// Speed is converted from km/h to m/s.
			provider.setMovementListener(this, dist, speed / 3.6, course);
		}
		return true;
	}

	/**
	 * Stops logging and keeps the track, if it has points.
	 */
	public void stop() {
		super.stop();
		if (provider != null) {
			provider.setMovementListener(null, 0, 0, 0);
			provider = null;
		}
		if (points == null || points.isEmpty())
			return;
		TrackPoint[] p = new TrackPoint[points.size()];
		points.copyInto(p);
		points = null;
		Track2 track = new Track2(name, "", new TrackSegment2[] { new TrackSegment2("", p) });
		try {
			Activator.gpsConfigData.getTrackStore().addTrack(track,
					GPSResolutor.getGPSPrefs().getProperty("trk_type"));
		} catch (Exception e) {
			logger.error("GPS TRACKLOG ERROR : \n" + e.fillInStackTrace().toString());
		}
	}

	public void movingLocation(Location location) {
		Vector v = points;
		if (v != null)
			v.addElement(new TrackPoint(location.getQualifiedCoordinates(), location.getTimestamp()));
	}

	public void discardedLocation(Location location, int reason) {
	}

	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
		
	}

}
