/*
 * Performs nothing on execution: it always returns true and never calls stop. Configure and
 * mouse-event handling are empty.
 */
package org.solvelin.mobile.extension.gps.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.osgi.framework.ServiceReference;

public class GPSViewCoordinatesFunc extends Functionality {
	

	
	public void configure() {
		
	}

	public boolean execution(ServiceReference solveLinMobileRef) {
		return true;
	}

	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
		
	}

}
