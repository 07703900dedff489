package org.solvelin.mobile.extension.editing.functionality;

import java.awt.geom.Point2D;

/**
 * A functionality that selects the features at a point, in the view's coordinate system.
 */
public interface SelectablePoint {

	public void selectWithPoint(Point2D point);
}
