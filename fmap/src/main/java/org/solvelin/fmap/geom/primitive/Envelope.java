package org.solvelin.fmap.geom.primitive;

import java.awt.geom.Rectangle2D;

/**
 * A bounding box in map coordinates. It is a Rectangle2D, so the map's extent serves both the
 * callers that read dimensions (0 = x, 1 = y) and those that read a rectangle.
 */
public class Envelope extends Rectangle2D.Double {

	public Envelope(Rectangle2D r) {
		super(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	public double getMinimum(int dimension) {
		return dimension == 0 ? getMinX() : getMinY();
	}

	public double getMaximum(int dimension) {
		return dimension == 0 ? getMaxX() : getMaxY();
	}

	public double getLength(int dimension) {
		return dimension == 0 ? getWidth() : getHeight();
	}

	public double getCenter(int dimension) {
		return dimension == 0 ? getCenterX() : getCenterY();
	}
}
