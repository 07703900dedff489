/*
 * On bundle start, creates an SOSProtocolHandlerFactory from the bundle context without keeping a
 * reference to it; stop does nothing.
 */
package org.solvelin.mobile.remoteclient.sos;

import org.solvelin.mobile.remoteclient.sos.protocol.SOSProtocolHandlerFactory;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator{

	public void start(BundleContext context) throws Exception {		
		new SOSProtocolHandlerFactory(context);

	}

	public void stop(BundleContext context) throws Exception {
		
	}

}
