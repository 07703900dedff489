/*
 * Execution only stops this functionality and returns true. If stopping throws, the stack trace is
 * printed and false is returned; configuration and mouse events are ignored.
 */
package org.solvelin.mobile.extension.gps.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.osgi.framework.ServiceReference;

public class GPSWaypointFunc extends Functionality {

	public void configure() {

	}

	public boolean execution(ServiceReference solveLinMobileRef) {
		try {
			super.stop();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void onNewMouseEventListened(ISolveLinMouseEvent event) {

	}
}
