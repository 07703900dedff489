package org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities;

import org.solvelin.mobile.remoteclient.sos.exceptions.CapabilitiesFileTag;

/**
 * Binding for Id_Capabilities. The id filters the server takes. Nothing of it is kept: fromXML skips to its end tag.
 */
public class IdCapabilitiesBinding extends CapabilitiesFileTag {

	public IdCapabilitiesBinding() {
		super("Id_Capabilities");
	}
}
