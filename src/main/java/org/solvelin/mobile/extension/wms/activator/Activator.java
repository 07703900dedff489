/*
 * Bundle activator: start runs the base start with this bundle, then registers the FLyrWMS
 * persistence definition only when the persistence manager has none under that name; stop does
 * nothing.
 */
package org.solvelin.mobile.extension.wms.activator;

import org.solvelin.mobile.core.concepts.BaseActivator;
import org.solvelin.mobile.extension.wms.fmap.layers.FLyrWMS;
import org.solvelin.tools.ToolsLocator;
import org.osgi.framework.BundleContext;

public class Activator extends BaseActivator {	
	
	public void start(BundleContext context) throws Exception {
		super.start(context, context.getBundle());
		/*
		 * Register FlyrWms
		 */
		if (ToolsLocator.getPersistenceManager().getDefinition("FLyrWMS") == null)
				FLyrWMS.registerPersistent();
	}

	public void stop(BundleContext context) throws Exception {
	}

}
