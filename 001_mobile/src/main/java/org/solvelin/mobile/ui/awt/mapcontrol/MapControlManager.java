package org.solvelin.mobile.ui.awt.mapcontrol;

/**
 * The settings of the map control that the tools share.
 */
public class MapControlManager {

	private int tolerance = 4;

	/**
	 * How far from a click, in pixels, a feature still counts as under it.
	 */
	public int getTolerance() {
		return tolerance;
	}
}
