package org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities;

import org.solvelin.mobile.remoteclient.sos.exceptions.CapabilitiesFileTag;

/**
 * Binding for Phone. The voice and fax numbers of a contact. Nothing of it is kept: fromXML skips to its end tag.
 */
public class TelephoneBinding extends CapabilitiesFileTag {

	public TelephoneBinding() {
		super("Phone");
	}
}
