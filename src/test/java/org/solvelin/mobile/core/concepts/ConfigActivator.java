package org.solvelin.mobile.core.concepts;

import org.osgi.framework.BundleContext;

/**
 * The activator of the tests' bundles: reads the config.xml beside the bundle.
 */
public class ConfigActivator extends BaseActivator {

	public void start(BundleContext context) throws Exception {
		super.start(context, context.getBundle());
	}
}
