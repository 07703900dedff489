package org.solvelin.location;

/**
 * Names of the property change events a location provider fires for each epoch, before its
 * locationUpdated. Values: TIMESTAMP a Long (UTC ms); LATITUDE, LONGITUDE, COURSE and
 * COURSE_ESTIMATED Doubles (degrees); ALTITUDE, ERROR_HPE and ERROR_VPE Floats (metres); SPEED a
 * Float in km/h; GNSS_PDOP, GNSS_HDOP and GNSS_VDOP Floats; GNSS_SAT_DATA a SatelliteData[].
 */
public class LocationProperties {

	public static final String TIMESTAMP = "timestamp";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String ALTITUDE = "altitude";
	public static final String SPEED = "speed";
	/** Course sent by the receiver. */
	public static final String COURSE = "course";
	/** Course from the previous fix to this one. */
	public static final String COURSE_ESTIMATED = "course_estimated";
	public static final String GNSS_SAT_DATA = "gnss_sat_data";
	public static final String GNSS_PDOP = "gnss_pdop";
	public static final String GNSS_HDOP = "gnss_hdop";
	public static final String GNSS_VDOP = "gnss_vdop";
	/** Horizontal position error. */
	public static final String ERROR_HPE = "error_hpe";
	/** Vertical position error. */
	public static final String ERROR_VPE = "error_vpe";
}
