/*
 * Subclasses Extension without adding fields or behaviour; each constructor passes its arguments
 * unchanged to the matching superclass constructor.
 */
package org.solvelin.mobile.extension.addMarker;

import org.solvelin.mobile.core.concepts.Extension;
import org.osgi.framework.BundleContext;

public class AddMarkerExtension extends Extension {

	public AddMarkerExtension(String ID, String name, String version,
			String provider, String publicationDate, String description,
			String comments, BundleContext bc) {		
		super(ID, name, version, provider, publicationDate, description, comments,
				bc);
	}
	
	/**
	 * Short form taking only the ID and bundle context; other attributes are set afterwards
	 * through setters.
	 */
	public AddMarkerExtension(String ID, BundleContext bc) {
		super(ID, bc);
	}

}
