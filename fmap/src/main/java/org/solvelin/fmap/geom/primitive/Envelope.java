package org.solvelin.fmap.geom.primitive;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.cresques.cts.ICoordTrans;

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

	/**
	 * This envelope in another coordinate system: the box around its corners converted by ct.
	 */
	public Envelope convert(ICoordTrans ct) {
		Rectangle2D r = null;
		for (int i = 0; i < 4; i++) {
			Point2D p = ct.convert(new Point2D.Double(i < 2 ? getMinX() : getMaxX(), i % 2 == 0 ? getMinY() : getMaxY()), null);
			if (r == null) {
				r = new Rectangle2D.Double(p.getX(), p.getY(), 0, 0);
			} else {
				r.add(p);
			}
		}
		return new Envelope(r);
	}
}
