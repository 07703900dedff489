package org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities;

import org.solvelin.mobile.remoteclient.sos.exceptions.CapabilitiesFileTag;

/**
 * Binding for Temporal_Capabilities. The temporal filters the server takes. Nothing of it is kept: fromXML skips to its end tag.
 */
public class TemporalCapabilitiesBinding extends CapabilitiesFileTag {

	public TemporalCapabilitiesBinding() {
		super("Temporal_Capabilities");
	}
}
