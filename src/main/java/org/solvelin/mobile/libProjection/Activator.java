package org.solvelin.mobile.libProjection;

import org.solvelin.fmap.crs.CRSFactory;
import org.solvelin.mobile.libProjection.factory.MEProjectionFactory;
import org.solvelin.mobile.libProjection.impl.DefaultCRSExtension;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Registers the coordinate reference systems and lets the map's CRSFactory find them.
 */
public class Activator implements BundleActivator {

	public void start(BundleContext context) throws Exception {
		new DefaultCRSExtension(context).registerAll();
		CRSFactory.cp = new MEProjectionFactory(context);
	}

	/**
	 * The framework unregisters the services; the factory no longer holds the stopped context.
	 */
	public void stop(BundleContext context) throws Exception {
		CRSFactory.cp = new MEProjectionFactory(null);
	}
}
