/*
 * Exposes a reference ellipsoid's shape: axes, flattening, first and second eccentricity and their
 * squares, and polar curvature. Each value has its own setter, and the interface does not tie them
 * together.
 */
package org.solvelin.mobile.core.libProjection.interfaces;

import java.util.Hashtable;

public interface IEllipsoid {

	public double[] getRadios(double zoneLatSup);

	public double getSemiMajorAxis();

	public double getSemiMinorAxis();

	/**
	 * Conventionally with a the semi-major and b the semi-minor axis: flattening is (a-b)/a, first
	 * eccentricity squared (a²-b²)/a², second eccentricity squared (a²-b²)/b², and polar curvature
	 * a²/b.
	 */
	public double getFlattening();

	public double getFirstExcentricity();

	public double getFirstExcentricitySquare();

	public double getSecondExcentricity();

	public double getSecondExcentricitySquare();

	public double getPolarCurvature();

	public void setSemiMajorAxis(double semiMajorAxis);

	public void setSemiminorAxis(double semiMinorAxis);

	public void setFlattening(double flattening);

	public void setFirstExcentricity(double firstExcentricity);

	public void setFirstExcentricitySquare(double firstExcentricitySquare);

	public void setSecondExcentricity(double secondExcentricity);

	public void setSecondExcentricitySquare(double secondExcentricitySquare);

	public void setPolarCurvature(double polarCurvature);

	public void setEllipsoidAbrev(String ellipsoidAbrev);

	public String getEllipsoidAbrev();
	
	public Hashtable getProps();

}
