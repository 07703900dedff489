package org.solvelin.mobile.extension.base.info.functionality;

import java.awt.geom.Point2D;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.extension.base.layer.raster.Utils;

/**
 * The measure of distance, for the area of the polygon of the clicked points: square metres
 * (on the sphere when the view is geographic).
 */
public class MeasureAreaFunc extends MeasureDistanceFunc {

	protected boolean isClosed() {
		return true;
	}

	protected String getText() {
		return Messages.getText("MeasureAreaFunc.0") + " " + Utils.getFormattedDouble(getMeasure(), 2);
	}

	/**
	 * The area of the polygon of the points, 0 for fewer than three.
	 */
	protected double getMeasure() {
		double a = 0;
		boolean projected = getMapControl().getViewPort().getProjection().isProjected();
		for (int i = 0; points.size() > 2 && i < points.size(); i++) {
			Point2D p = (Point2D) points.get(i), q = (Point2D) points.get((i + 1) % points.size());
			if (projected) {
				a += p.getX() * q.getY() - q.getX() * p.getY();
			} else {
				a += Math.toRadians(q.getX() - p.getX())
						* (2 + Math.sin(Math.toRadians(p.getY())) + Math.sin(Math.toRadians(q.getY())));
			}
		}
		return Math.abs(a) / 2 * (projected ? 1 : EARTH_RADIUS * EARTH_RADIUS);
	}
}
