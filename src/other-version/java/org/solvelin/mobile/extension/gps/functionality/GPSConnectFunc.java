/*
 * Does no work when executed: execution always returns true without stopping, while configure and
 * mouse-event handling are left empty.
 */
package org.solvelin.mobile.extension.gps.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.osgi.framework.ServiceReference;

public class GPSConnectFunc extends Functionality {
	
	public void configure() {
		
	}

	public boolean execution(ServiceReference solveLinMobileRef) {
		return true;
		
	}

	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
		
	}

}
