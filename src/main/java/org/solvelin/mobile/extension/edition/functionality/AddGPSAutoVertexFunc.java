/*
 * A functionality that ignores mouse events and needs no configuration, and whose execution does
 * nothing but report success.
 */
package org.solvelin.mobile.extension.edition.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.osgi.framework.ServiceReference;

public class AddGPSAutoVertexFunc extends Functionality
{
	@Override
	public void onNewMouseEventListened(ISolveLinMouseEvent me)
	{
	}

	@Override
	public boolean execution(ServiceReference solveLinMobileRef)
	{
		// Success is reported without using the service reference.
		return true;
	}

	@Override
	public void configure()
	{

	}
}
