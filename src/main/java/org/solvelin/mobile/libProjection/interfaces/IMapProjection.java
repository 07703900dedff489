package org.solvelin.mobile.libProjection.interfaces;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * project maps latitude and longitude to projected coordinates, and projectInverse maps them back.
 * So projectInverse(project(p)) should return p within the projection's accuracy. Parameters come
 * from the map set through setParams.
 */
public interface IMapProjection {
	/**
	 * These names are the keys for the map passed to setParams and returned by getParams. Entries
	 * are found by the exact key string, so changing a value hides entries stored under the old
	 * one.
	 */
	public final static String PARAM_PROJECTION_LONGITUDE = "PROJECTION_LONGITUDE_KEY";
	public final static String PARAM_PROJECTION_LATITUDE = "PROJECTION_LATITUDE_KEY";
	public final static String PARAM_PROJECTION_LAT_1 = "PROJECTION_LAT_1_KEY";
	public final static String PARAM_PROJECTION_LAT_2 = "PROJECTION_LAT_2_KEY";
	public final static String PARAM_PROJECTION_KFACTOR = "PROJECTION_KFACTOR_KEY";
	public final static String PARAM_PROJECTION_FALSE_E = "PROJECTION_FALSE_E_KEY";
	public final static String PARAM_PROJECTION_FALSE_N = "PROJECTION_FALSE_N_KEY";
	public final static String PARAM_PROJECTION_UTM_ZONE = "PROJECTION_UTM_ZONE_KEY";
	public final static String PARAM_PROJECTION_ELLIPSE_ABREV = "PROJECTION_ELLIPSE_ABREV_KEY";

	/**
	 * Get the abbreviation of the projection.
	 * @return
	 */
	public String getAbrev();
	
	/**
	 * Set the abbreviation of the projection.
	 * @param abrev
	 */
	public void setAbrev(String abrev);

	/**
	 * Get Parameters of the projectionAbrev object.
	 * @return
	 */
	public HashMap getParams();

	/**
	 * Set Parameters of the projectionAbrev object.
	 * @param params
	 */
	public void setParams(HashMap params);

	/**
	 * Returns Coordinates in Latitude and Longitude.
	 * 
	 * @param M_coord -
	 *            (projected coordinates)
	 */
	public Point2D projectInverse(Point2D M_coord);

	/**
	 * Returns Coordinates in the projection.
	 * 
	 * @param M_coord -
	 *            (Latitude and Longitude coordinates)
	 */
	public Point2D project(Point2D M_coord);
	
	/**
	 * Return Hashtable with HashMap object with bundle Constants defined.
	 * @return Hashtable
	 */
	public Hashtable getProps();
	
	/**
	 * Initialize projectionAbrev enviroment
	 * */
	public void initialize();
}
