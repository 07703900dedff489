package org.solvelin.mobile.extension.editing.functionality;

import java.awt.geom.Point2D;

/**
 * A functionality that takes points, in the view's coordinate system, as vertices of what it
 * draws.
 */
public interface InsertablePoint {

	public void addPoint(Point2D point);
}
