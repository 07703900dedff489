package org.solvelin.fmap.crs;

import org.cresques.cts.ICRSFactory;
import org.cresques.cts.IProjection;
import org.solvelin.mobile.libProjection.factory.MEProjectionFactory;

/**
 * Gives the coordinate reference system of a code such as "EPSG:4326".
 */
public class CRSFactory {

	/**
	 * Answers the codes. The libProjection bundle sets one that finds its registered systems;
	 * before it starts every code gives WGS84 (EPSG:4326).
	 */
	public static ICRSFactory cp = new MEProjectionFactory(null);

	public static IProjection getCRS(String code) {
		return cp.get(code);
	}
}
