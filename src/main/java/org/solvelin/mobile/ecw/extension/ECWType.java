/*
 * Defines the ECW file type, whose third argument matches the functionality ID that ECWExtension
 * registers.
 */
package org.solvelin.mobile.ecw.extension;

import org.solvelin.mobile.core.concepts.DefaultFileType;
import org.osgi.framework.BundleContext;

public class ECWType extends DefaultFileType {

	public ECWType(BundleContext context) {
		super("ecw", "ECW", "ECWFunc", context);
		
		// Flags this type as one that can be read.
		getProps().put("READ_CAPABLE", "YES");
	}

}
