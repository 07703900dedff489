package org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities;

import org.solvelin.mobile.remoteclient.sos.exceptions.CapabilitiesFileTag;

/**
 * Binding for Spatial_Capabilities. The spatial filters the server takes. Nothing of it is kept: fromXML skips to its end tag.
 */
public class SpatialCapabilitiesBinding extends CapabilitiesFileTag {

	public SpatialCapabilitiesBinding() {
		super("Spatial_Capabilities");
	}
}
