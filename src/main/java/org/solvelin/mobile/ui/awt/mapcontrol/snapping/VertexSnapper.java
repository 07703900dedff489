/*
 * Snaps to the vertex nearest the given point: each path vertex, converted through ct when ct is
 * not null, replaces the best so far if no farther than it, starting from tolerance, so the result
 * is null when none lies within tolerance.
 */
package org.solvelin.mobile.ui.awt.mapcontrol.snapping;

import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

import org.cresques.cts.ICoordTrans;
import org.solvelin.fmap.geom.Geometry;

/**
 * Snaps to the vertices of a geometry.
 */
public class VertexSnapper implements ISnapper {

	private boolean enabled = true;
	private int priority = 0;

	public Point2D getSnapPoint(Point2D point, Geometry geom, ICoordTrans ct, double tolerance) {
		Point2D nearest = null;
		double min = tolerance;
		double[] c = new double[6];
		for (PathIterator it = geom.getGeneralPath().getPathIterator(null); !it.isDone(); it.next()) {
			// A close segment sets no coordinates in c, so it is skipped.
			if (it.currentSegment(c) == PathIterator.SEG_CLOSE) continue;
			Point2D vertex = new Point2D.Double(c[0], c[1]);
			if (ct != null) vertex = ct.convert(vertex, null);
			double d = vertex.distance(point);
			// Because the test is <=, a tie replaces the earlier vertex: with tolerance 4 and
			// distances 5, 3, 3, the second 3 wins.
			if (d <= min) {
				min = d;
				nearest = vertex;
			}
		}
		return nearest;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getToolTipText() {
		return "Vertex";
	}
}
