/*
 * Bundle activator: start hands the context and its own bundle to BaseActivator, and stop does
 * nothing.
 */
package org.solvelin.mobile.extension.editing.gps;

import org.solvelin.mobile.core.concepts.BaseActivator;
import org.osgi.framework.BundleContext;

public class Activator extends BaseActivator {

	public void start(BundleContext context) throws Exception {
		super.start(context, context.getBundle());
	}

	public void stop(BundleContext context) throws Exception {
	}

}
