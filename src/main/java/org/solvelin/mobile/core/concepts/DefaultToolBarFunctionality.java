package org.solvelin.mobile.core.concepts;

import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * The functionality of a tool bar or a tool menu: it does nothing itself, but stays active until
 * it is stopped, so that its observers show and hide what it stands for.
 */
public class DefaultToolBarFunctionality extends Functionality {

	public DefaultToolBarFunctionality(String ID, BundleContext bc) {
		super(ID, bc);
	}

	public void configure() {
	}

	public boolean execution(ServiceReference mySR) {
		return true;
	}

	public void onNewMouseEventListened(ISolveLinMouseEvent me) {
	}
}
