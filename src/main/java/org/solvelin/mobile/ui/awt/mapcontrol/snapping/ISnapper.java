package org.solvelin.mobile.ui.awt.mapcontrol.snapping;

import java.awt.geom.Point2D;

import org.cresques.cts.ICoordTrans;
import org.solvelin.fmap.geom.Geometry;

/**
 * Finds, on a geometry, the point that a point given near it snaps to.
 */
public interface ISnapper {

	/**
	 * The point of geom, converted by ct (when not null), that point snaps to: the nearest one
	 * within tolerance (map units), or null.
	 */
	public Point2D getSnapPoint(Point2D point, Geometry geom, ICoordTrans ct, double tolerance);

	public boolean isEnabled();

	public void setEnabled(boolean enabled);

	public int getPriority();

	public void setPriority(int priority);

	/**
	 * The key of the snapper's name among the texts.
	 */
	public String getToolTipText();
}
