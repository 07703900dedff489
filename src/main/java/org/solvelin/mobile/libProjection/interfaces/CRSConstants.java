/*
 * String keys for describing transformations, datums, ellipsoids, coordinate reference systems and
 * projections, plus a value prefixed with an underscore held in TOWGS84.
 */
package org.solvelin.mobile.libProjection.interfaces;

public interface CRSConstants {
	/**
	 * The key values do not always spell the same as the constant names, so code that reads or
	 * writes these keys should refer to the constants rather than retyping the text.
	 */
	public final static String TRANSFORMATION_TYPE = "TANSFORMATION-TYPE";
	public final static String TRANSFORMATION_ABREV = "TANSFORMATION-ABREV";
	public final static String TRANSFORMATION_DATUM_ABREV = "TANSFORMATION-DATUM-ABREV";	
	public final static String TRANSFORMATION_PRECISSION="TRANSFORMATION-PRECISSION";
	public final static String TRANSFORMATION_PARAMETERS = "TRANSFORMATION-PARAMETERS";	
	public final static String DATUM_ABREV = "DATUM-ABREV";	
	public final static String DATUM_ELLIPSOID_ABREV = "DATUM-ELLIPSOID-ABREV";		
	public final static String ELLIPSOID_ABREV = "ELLIPSOID-ABREV";		
	public final static String ELLIPSOID_SEMIMAJOR_AXIS = "ELLIPOID-SEMIMAJOR-AXIS";
	public final static String ELLIPSOID_FLATTENING = "ELLIPOID-FLATTENING";	
	public final static String CRS_ABREV = "CRS-ABREV";
	public final static String CRS_DATUM_ABREV = "CRS-DATUM-ABREV";	
	public final static String PROJECTION_ABREV = "PROJECTION-ABREV";
	public final static String TOWGS84 = "_WGS84";
}
