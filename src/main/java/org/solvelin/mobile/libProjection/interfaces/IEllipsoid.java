package org.solvelin.mobile.libProjection.interfaces;

import java.util.Hashtable;

/**
 * Each derived quantity has its own setter, so values set directly should stay consistent with the
 * axes and flattening. For a consistent ellipsoid, b = a(1 − f) and e² = f(2 − f). With a =
 * 6378137 and f = 1/298.257223563, b is about 6356752.314.
 */
public interface IEllipsoid {
	/**
	 * The method calculate the meridian radio and the parallel radio of the
	 * ellipsoid for a specified latitude equal for EVERY longitude
	 */
	public double[] getRadios(double lat);

	/**
	 * Return the Semimajor Axis of the reference ellipsoide that is equivalent
	 * to the meridian radio in a spherical model
	 * 
	 * @return the semimajor axis of the reference ellipsoid.
	 */
	public double getSemiMajorAxis();
	public double getSemiMinorAxis();
	/**
	 * Returns the flattening of the reference ellipsoid.
	 * 
	 * @return the flattening of the reference ellipsoid.
	 */
	public double getFlattening();
	/**
	 * The first excentricity is relative to the semi-major axis and the second to the semi-minor
	 * axis.
	 */
	public double getFirstExcentricity();
	public double getFirstExcentricitySquare();
	public double getSecondExcentricity();
	public double getSecondExcentricitySquare();
	public double getPolarCurvature();
	public void setSemiMajorAxis(double p_maxAxis);
	public void setSemiminorAxis(double p_minAxis);
	public void setFlattening(double p_flattening);
	public void setFirstExcentricity(double p_first);
	public void setFirstExcentricitySquare(double p_firstSquare);
	public void setSecondExcentricity(double p_second);
	public void setSecondExcentricitySquare(double p_secondExcentricitySquare);
	public void setPolarCurvature(double p_polarCurvature);
	public void setEllipsoidAbrev(String m_EllipsoidAbrev);
	public String getEllipsoidAbrev();
	public Hashtable getProps();
	public Object getImplementation();
}
