/*
 * A DefaultTool subclass whose three constructors pass their arguments unchanged to the matching
 * superclass constructors.
 */
package org.solvelin.mobile.extension.addMarker;

import org.solvelin.mobile.core.concepts.DefaultTool;
import org.osgi.framework.BundleContext;

public class AddMarkerTool extends DefaultTool  {

	public AddMarkerTool() {
		super();

	}

	public AddMarkerTool(String key, String shortDescription,
			String toolBarKey, 
			int toolType, String ico, BundleContext bc,int position) {
		super(key, shortDescription, toolBarKey, toolType, ico, bc,position);

	}


	/**
	 * Same as the previous constructor but without an icon name argument.
	 */
	public AddMarkerTool(String key, String shortDescription, 
			String toolBarKey, int toolType, BundleContext bc,int position) {
		super(key, shortDescription, toolBarKey, toolType, bc,position);

	}

}
