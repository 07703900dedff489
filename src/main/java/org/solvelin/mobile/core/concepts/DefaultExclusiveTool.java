/*
 * Tool preset to the EXCLUSIVE_TOOL type, with a second constructor that also fills icon, key,
 * description, position and context.
 */
package org.solvelin.mobile.core.concepts;

import org.osgi.framework.BundleContext;

public class DefaultExclusiveTool extends DefaultTool {

	public DefaultExclusiveTool() {
		super();
		// exclusive tool type
		this.setToolType(EXCLUSIVE_TOOL);
	}

	/**
	 * 
	 * Builds an exclusive tool with these attributes.
	 * 
	 */
	public DefaultExclusiveTool(String icon, String key, String shortDescription,
			BundleContext bc,int position) {
		super();
		this.setIcon(icon);
		this.setKey(key);		
		this.setShortDescription(shortDescription);		
		// Both constructors set this type, so every instance starts exclusive.
		this.setToolType(EXCLUSIVE_TOOL);
		this.setPosition(position);
		this.setBundleContext(bc);
	}

}
