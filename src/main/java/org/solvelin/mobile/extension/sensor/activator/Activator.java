/*
 * Bundle activator that passes the bundle context and its own bundle to the base activator on
 * start; stopping does nothing.
 */
package org.solvelin.mobile.extension.sensor.activator;

import org.solvelin.mobile.core.concepts.BaseActivator;
import org.osgi.framework.BundleContext;

public class Activator extends BaseActivator {

	public Activator() {
		super();

	}

	public void start(BundleContext bc) throws Exception {
		super.start(bc, bc.getBundle());
		
	}
	
	public void stop(BundleContext bc) throws Exception {	
	}

	

}
