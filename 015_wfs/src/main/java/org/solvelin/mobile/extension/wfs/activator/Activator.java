package org.solvelin.mobile.extension.wfs.activator;

import org.solvelin.mobile.core.concepts.BaseActivator;
import org.osgi.framework.BundleContext;

/**
 * Start hands this bundle to BaseActivator; stop releases nothing.
 */
public class Activator extends BaseActivator {

	public void start(BundleContext context) throws Exception {
		super.start(context, context.getBundle());
	}

	public void stop(BundleContext context) throws Exception {
	}

}
