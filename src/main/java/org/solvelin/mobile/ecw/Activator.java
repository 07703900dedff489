package org.solvelin.mobile.ecw;

import org.solvelin.mobile.ecw.extension.ECWExtension;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {
	/**
	 * Builds the extension, which holds the ecw file type and the ECWFunc functionality that
	 * opens it, and registers them.
	 */
	public void start(BundleContext context) throws Exception {
		ECWExtension ext = new ECWExtension("org.solvelin.mobile.ecw", context);
		ext.setName("org.solvelin.mobile.ecw");
		ext.setProvider("solvelin");
		ext.setVersion("1.0.0");
		ext.registerAll();
	}

	public void stop(BundleContext context) throws Exception {
	}
}
