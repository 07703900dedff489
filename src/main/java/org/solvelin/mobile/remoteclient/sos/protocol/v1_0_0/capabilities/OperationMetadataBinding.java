package org.solvelin.mobile.remoteclient.sos.protocol.v1_0_0.capabilities;

import org.solvelin.mobile.remoteclient.sos.exceptions.CapabilitiesFileTag;

/**
 * Binding for OperationsMetadata. The operations and their addresses; the client sends every request to the server URL it was given. Nothing of it is kept: fromXML skips to its end tag.
 */
public class OperationMetadataBinding extends CapabilitiesFileTag {

	public OperationMetadataBinding() {
		super("OperationsMetadata");
	}
}
