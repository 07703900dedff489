package org.solvelin.mobile.ui.awt.mapcontrol;

import java.util.Vector;

import org.solvelin.mobile.ui.awt.mapcontrol.snapping.ISnapper;
import org.solvelin.mobile.ui.awt.mapcontrol.snapping.VertexSnapper;

/**
 * The snapping settings of the map: the tolerance, in pixels, within which a point is moved to
 * what a snapper finds, and the snappers.
 */
public class MapControlManager {

	private int tolerance = 10;
	private Vector snappers = new Vector();

	public MapControlManager() {
		snappers.add(new VertexSnapper());
	}

	public int getTolerance() {
		return tolerance;
	}

	public void setTolerance(int tolerance) {
		this.tolerance = tolerance;
	}

	public int getSnapperCount() {
		return snappers.size();
	}

	public ISnapper getSnapperAt(int index) {
		return (ISnapper) snappers.get(index);
	}
}
