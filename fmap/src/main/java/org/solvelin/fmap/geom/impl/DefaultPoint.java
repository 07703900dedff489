/*
 * A point kept as its own path, so transform and getEnvelope come from AbstractGeometry.
 */
package org.solvelin.fmap.geom.impl;

import org.solvelin.fmap.geom.primitive.GeneralPathX;
import org.solvelin.fmap.geom.primitive.Point;

/**
 * A point: a path of a single moveTo.
 */
public class DefaultPoint extends AbstractGeometry implements Point {

	public DefaultPoint(double x, double y) {
		super(new GeneralPathX());
		path.moveTo(x, y);
	}

	public int getType() {
		return TYPES.POINT;
	}

	/**
	 * Reads the path's current point, which a transform moves with the path.
	 */
	public double getX() {
		return path.getCurrentPoint().getX();
	}

	public double getY() {
		return path.getCurrentPoint().getY();
	}
}
