package org.solvelin.remoteclient.wfs.schema;

import org.solvelin.remoteclient.utils.EncodingXMLParser;

/**
 * The parser of the service documents.
 */
public class XMLSchemaParser extends EncodingXMLParser {

	public XMLSchemaParser() {
		super();
	}
}
