/*
 * Registration happens before super.start, so the data manager knows the WFS explorer and store by
 * the time the base activator starts this bundle. Each is registered under its NAME constant,
 * paired with its parameters class.
 */
package org.solvelin.mobile.extension.wfs.activator;

import org.solvelin.fmap.dal.DALLocator;
import org.solvelin.fmap.dal.DataManager;
import org.solvelin.mobile.core.concepts.BaseActivator;
import org.solvelin.mobile.wfs.dal.serverexplorer.WFSServerExplorer;
import org.solvelin.mobile.wfs.dal.serverexplorer.WFSServerExplorerParameters;
import org.solvelin.mobile.wfs.dal.store.WFSStoreParameters;
import org.solvelin.mobile.wfs.dal.store.WFSStoreProvider;
import org.osgi.framework.BundleContext;

/**
 * Start registers the WFS server explorer and store with the data manager, then hands this bundle
 * to BaseActivator; stop releases nothing.
 */
public class Activator extends BaseActivator {

	public void start(BundleContext context) throws Exception {
		// The data manager is taken from the static DALLocator, not from the bundle context.
		DataManager dataManager = DALLocator.getDataManager();
		dataManager.registerServerExplorer(WFSServerExplorer.NAME, WFSServerExplorer.class,
				WFSServerExplorerParameters.class);
		dataManager.registerStoreProvider(WFSStoreProvider.NAME, WFSStoreProvider.class, WFSStoreParameters.class);
		super.start(context, context.getBundle());
	}

	/**
	 * Nothing registered in start is undone here.
	 */
	public void stop(BundleContext context) throws Exception {
	}

}
