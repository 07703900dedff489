package org.solvelin.remoteclient.wfs.schema;

/**
 * A namespace of a service document, as a feature keeps it.
 */
public class XMLNameSpace {
}
