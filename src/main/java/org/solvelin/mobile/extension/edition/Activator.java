package org.solvelin.mobile.extension.edition;

import org.solvelin.mobile.core.concepts.BaseActivator;
import org.osgi.framework.BundleContext;

public class Activator extends BaseActivator
{
	/**
	 * Hands the base class both the context and the bundle that owns it.
	 */
	public void start(BundleContext e) throws Exception
	{
		super.start(e,e.getBundle());
	}

	public void stop(BundleContext e) throws Exception
	{

	}
}
