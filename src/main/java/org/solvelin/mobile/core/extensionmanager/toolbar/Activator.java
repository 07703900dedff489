/*
 * OSGi bundle activator: start publishes the bundle context in a static field, resolves the tool
 * and tool-envelope interfaces by name, and builds an ExtensionManagerToolbar with them as
 * flavors; stop closes that manager's connection and clears the static context.
 */
package org.solvelin.mobile.core.extensionmanager.toolbar;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator{
	
	public static BundleContext bc=null;
	ExtensionManagerToolbar extensionManager;
	
	static Class toolEnvelopeClass;
	static Class toolClass;
	
	public void start(BundleContext bc)
			throws Exception {
		
		this.bc=bc;
		// Each class is loaded once and cached statically, so restarts reuse it; a missing class
		// fails start with NoClassDefFoundError.
		Class[] flavors={  	toolEnvelopeClass != null ? 
                                        toolEnvelopeClass : (toolEnvelopeClass = Activator.loadClass("org.solvelin.mobile.core.extensions.interfaces.IToolEnvelope")),
                				toolClass != null ? 
                                toolClass : (toolClass = Activator.loadClass("org.solvelin.mobile.core.extensions.interfaces.ITool")),
                		};
		extensionManager=new ExtensionManagerToolbar("es.solvelin.mobile.core.extensionmanager.toolbar", flavors, bc);
		
	}
	
    // Loads a class by name, turning a missing class into a NoClassDefFoundError
    static protected Class loadClass(String className) {
         try {
              return Class.forName(className);
         } catch (ClassNotFoundException e) {
              throw new NoClassDefFoundError(e.getMessage());
            }
    }

	
	
	public void stop(BundleContext bc) throws Exception {
		// extensionManager is assigned only in start.
		extensionManager.closeConection();
		Activator.bc=null;
	}

}
