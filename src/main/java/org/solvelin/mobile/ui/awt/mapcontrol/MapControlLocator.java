package org.solvelin.mobile.ui.awt.mapcontrol;

/**
 * Hands out the map control's manager.
 */
public class MapControlLocator {

	private static MapControlManager manager = new MapControlManager();

	public static MapControlManager getMapControlManager() {
		return manager;
	}
}
