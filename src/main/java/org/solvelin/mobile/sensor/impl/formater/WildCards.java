/*
 * Placeholders that Formater compares, ignoring case, against a whole text node or attribute
 * value, and replaces with the matching field when they are equal.
 */
package org.solvelin.mobile.sensor.impl.formater;

/**
 * Comodines.
 * 
 */
public class WildCards {
	
	  /**
	   * Only REGISTER_SENSOR templates replace the offering, phenomenon-name and position name,
	   * unit and coordinate placeholders.
	   */
	  public static final String OFFERING_ID = "###OFFERING_ID";
	  public static final String OFFERING_NAME = "###OFFERING_NAME";
	  public static final String SENSOR_ID = "###SENSOR_ID";
	  public static final String SENSOR_NAME = "###SENSOR_NAME";
	  public static final String PHENOMENOM_ID = "###PHENOMENOM_ID";
	  public static final String PHENOMENOM_NAME = "###PHENOMENOM_NAME";
	  public static final String POSITION_NAME = "###POSITION_NAME";
	  public static final String POSITION_UOM = "###POSITION_UOM";
	  public static final String POSITION_CRS = "###POSITION_CRS";
	  public static final String POSITION_LONGITUDE = "###POSITION_LONGITUDE";
	  public static final String POSITION_LATITUDE = "###POSITION_LATITUDE";
	  public static final String POSITION_ALTITUDE = "###POSITION_ALTITUDE";
	  /**
	   * Time, value and feature placeholders are replaced only in INSERT_OBSERVATION templates.
	   */
	  public static final String TIME = "###TIME";
	  public static final String VALUE = "###VALUE";
	  public static final String VALUE_UOM = "###VALUE_UOM";
	  public static final String FEATURE_NAME = "###FEATURE_NAME";
	  public static final String FEATURE_ID = "###FEATURE_ID";
}
