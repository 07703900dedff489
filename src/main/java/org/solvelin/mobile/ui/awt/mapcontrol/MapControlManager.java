package org.solvelin.mobile.ui.awt.mapcontrol;

import java.util.Vector;

import org.solvelin.mobile.ui.awt.mapcontrol.snapping.ISnapper;
import org.solvelin.mobile.ui.awt.mapcontrol.snapping.VertexSnapper;

/**
 * The settings of the map control that the tools share: the tolerance, and the snappers that
 * move a point given within it to what they find.
 */
public class MapControlManager {

	private int tolerance = 4;
	private Vector snappers = new Vector();

	public MapControlManager() {
		snappers.add(new VertexSnapper());
	}

	/**
	 * How far from a click, in pixels, a feature still counts as under it.
	 */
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
