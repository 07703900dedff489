package org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities;

import org.solvelin.mobile.remoteclient.sos.exceptions.CapabilitiesFileTag;

/**
 * Binding for Scalar_Capabilities. The comparison filters the server takes. Nothing of it is kept: fromXML skips to its end tag.
 */
public class ScalarCapabilitiesBinding extends CapabilitiesFileTag {

	public ScalarCapabilitiesBinding() {
		super("Scalar_Capabilities");
	}
}
