/*
 * Adds no behaviour to ExtensionManager; its constructor passes the PID, flavor classes and bundle
 * context unchanged to the superclass.
 */
package org.solvelin.mobile.core.extensionmanager.toolbar;

import org.solvelin.mobile.core.concepts.ExtensionManager;
import org.osgi.framework.BundleContext;

public class ExtensionManagerToolbar extends ExtensionManager{

	public ExtensionManagerToolbar(String myPID, Class[] flavors, BundleContext bc) {
		super(myPID, flavors, bc);		
	}
}
