package org.solvelin.fmap.dal;

/**
 * Hands out the data access library's manager.
 */
public class DALLocator {

	private static DataManager manager = new DataManager();

	public static DataManager getDataManager() {
		return manager;
	}
}
