package org.solvelin.mobile.extension.base.info.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.osgi.framework.ServiceReference;

public class ZoomSelectionFunc extends Functionality {

	@Override
	public void configure() {
	}

	/**
	 * Stops this functionality at once; returns false only if stopping throws, after printing the
	 * trace.
	 */
	@Override
	public boolean execution(ServiceReference solveLinMobileRef) {
		try {
			super.stop();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onNewMouseEventListened(ISolveLinMouseEvent event) {		
	}

}
