/*
 * Starts the bundle by handing the base activator the bundle context together with the context's
 * own bundle; stopping does nothing here.
 */
package org.solvelin.mobile.extension.edition;

import org.solvelin.mobile.core.concepts.BaseActivator;
import org.osgi.framework.BundleContext;

public class Activator extends BaseActivator
{
	public void start(BundleContext context) throws Exception
	{
		super.start(context,context.getBundle());
	}

	public void stop(BundleContext context) throws Exception
	{

	}
}
