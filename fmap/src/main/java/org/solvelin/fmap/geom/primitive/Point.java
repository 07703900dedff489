/*
 * A Geometry whose coordinates are read through getX and getY.
 */
package org.solvelin.fmap.geom.primitive;

import org.solvelin.fmap.geom.Geometry;

public interface Point extends Geometry {

	public double getX();

	public double getY();
}
