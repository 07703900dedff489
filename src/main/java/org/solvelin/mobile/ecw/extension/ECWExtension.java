/*
 * Registers ECW support with the extension store by adding an ECW file type and the functionality
 * with ID "ECWFunc" that opens such files.
 */
package org.solvelin.mobile.ecw.extension;

import org.solvelin.mobile.core.concepts.ExtensionStoreProvider;
import org.solvelin.mobile.ecw.functionality.ECWFunc;
import org.osgi.framework.BundleContext;

public class ECWExtension extends ExtensionStoreProvider {
	
	public ECWExtension(String ID, BundleContext context) {
		super(ID, context);
		
		addFileType(new ECWType(context));
		addFunctionality(new ECWFunc("ECWFunc",context));		
	}


}
