package org.solvelin.mobile.ui.awt.mapcontrol;

/**
 * Gives the one MapControlManager of the program.
 */
public class MapControlLocator {

	private static MapControlManager manager;

	public static synchronized MapControlManager getMapControlManager() {
		if (manager == null) {
			manager = new MapControlManager();
		}
		return manager;
	}
}
