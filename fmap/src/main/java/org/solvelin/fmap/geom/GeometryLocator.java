/*
 * Hands out one GeometryManager, created when the class loads.
 */
package org.solvelin.fmap.geom;

public class GeometryLocator {

	private static GeometryManager manager = new GeometryManager();

	public static GeometryManager getGeometryManager() {
		return manager;
	}
}
