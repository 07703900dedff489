package org.solvelin.mobile.extension.gps;

import java.io.File;
import java.util.Properties;

import org.solvelin.mobile.core.concepts.BaseActivator;
import org.solvelin.mobile.gps.GPSResolutor;
import org.osgi.framework.BundleContext;

/**
 * Starts the GPS extension: it opens the GPS stores in .solvelinMobile/gps in the user's home,
 * completes the GPS preferences with the defaults of the keys they lack, and builds the tool
 * bar, tools and functionalities of its config.xml.
 */
public class Activator extends BaseActivator {

	/**
	 * Shared by the GPS dialogs and functionalities; set before any of them runs.
	 */
	public static GPSConfigData gpsConfigData;

	/**
	 * The default preferences: a NMEA file replayed one epoch a second, the averages and the
	 * track filter of a car (the readers of trk_filter_* need all three), the cursor shown and
	 * recentred.
	 */
	static final String[][] DEFAULT_PREFS = {
			{ "protocol", "NMEA 0183" }, { "target", "file" }, { "Type", "SimulFile" },
			{ "interval", "1000" }, { "avg_point_samples", "50" }, { "avg_vertex_samples", "10" },
			{ "avg_filter_hacc", "off" }, { "avg_filter_vacc", "off" }, { "avg_filter_stddev", "off" },
			{ "trk_type", "car" }, { "trk_filter_dist_m", "100" }, { "trk_filter_speed_km_h", "15" },
			{ "trk_filter_course_deg", "15" }, { "cursor_show", "on" }, { "cursor_recenter", "on" } };

	public void start(BundleContext context) throws Exception {
		gpsConfigData = new GPSConfigData(System.getProperty("user.home") + File.separator
				+ ".solvelinMobile" + File.separator + "gps");
		Properties prefs = GPSResolutor.getGPSPrefs();
		if (prefs == null)
			prefs = new Properties();
		for (int i = 0; i < DEFAULT_PREFS.length; i++) {
			if (!prefs.containsKey(DEFAULT_PREFS[i][0]))
				prefs.setProperty(DEFAULT_PREFS[i][0], DEFAULT_PREFS[i][1]);
		}
		GPSResolutor.setGPSPrefs(prefs);
		super.start(context, context.getBundle());
	}

	public void stop(BundleContext context) throws Exception {
	}
}
