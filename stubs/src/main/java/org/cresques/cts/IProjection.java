/*
 * Stand-in for the org.cresques CRS API, which no registry serves. libProjection's CRS implements
 * it; the maths behind it goes to proj4j (libProjection's map projections).
 */
package org.cresques.cts;

/**
 * A coordinate reference system as the map and the tools see it.
 */
public interface IProjection {

	/**
	 * The code of the system, such as "EPSG:23030".
	 */
	public String getAbrev();

	/**
	 * The transformation from this system to dest.
	 */
	public ICoordTrans getCT(IProjection dest);

	/**
	 * False for a geographic system, whose coordinates are degrees of longitude and latitude.
	 */
	public boolean isProjected();
}
