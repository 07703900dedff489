/*
 * A functionality whose execution stops it, while mouse events and configuration are ignored.
 */
package org.solvelin.mobile.extension.edition.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.osgi.framework.ServiceReference;

public class AddGPSVertexFunc extends Functionality
{
	@Override
	public void onNewMouseEventListened(ISolveLinMouseEvent me)
	{
	}

	@Override
	public boolean execution(ServiceReference solveLinMobileRef)
	{
		try
		{
			// Stopping through the superclass is all that execution does; the service reference
			// goes unused.
			super.stop();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// An exception thrown while stopping is printed and turned into a false result instead
			// of being thrown on.
			return false;
		}

		return true;
	}

	@Override
	public void configure()
	{

	}
}
