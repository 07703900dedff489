package org.solvelin.mobile.extension.base.info.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.osgi.framework.ServiceReference;

/**
 * Placeholder: configure and mouse events do nothing, and execution always reports success.
 */
public class MeasureDistanceFunc extends Functionality {

	@Override
	public void configure() {
	}

	@Override
	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
	}
	
	@Override
	public boolean execution(ServiceReference solveLinMobileRef) {
		return true;
	}

}
