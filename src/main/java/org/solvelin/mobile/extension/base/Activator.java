/*
 * Starts the bundle by handing its context and its own bundle to the base activator; stopping does
 * nothing.
 */
package org.solvelin.mobile.extension.base;

import org.solvelin.mobile.core.concepts.BaseActivator;
import org.osgi.framework.BundleContext;

public class Activator extends BaseActivator {
   
   public Activator() {
      
   }
   
   public void start(BundleContext context) throws Exception {
      super.start(context, context.getBundle());
   }

   public void stop(BundleContext context) throws Exception {
   }
}
