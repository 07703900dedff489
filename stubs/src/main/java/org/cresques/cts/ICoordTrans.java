/*
 * Stand-in for the org.cresques CRS API, which no registry serves (see IProjection).
 */
package org.cresques.cts;

import java.awt.geom.Point2D;

/**
 * Converts points from one coordinate reference system to another.
 */
public interface ICoordTrans {

	/**
	 * Converts src and returns the converted point; dst, when not null, is filled and returned.
	 */
	public Point2D convert(Point2D src, Point2D dst);
}
