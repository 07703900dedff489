package org.solvelin.mobile.remoteclient.sos.client;

import java.util.HashMap;

import org.solvelin.remoteclient.ogc.OGCClientOperation;
import org.solvelin.remoteclient.ogc.OGCServiceInformation;

/**
 * Service metadata specific for SOS.
 */
public class SOSServiceInformation extends
		OGCServiceInformation {

	public String name;

	public String title;

	public String abstr;
	
	/**
	 * Map with information about the namespaces used by the SOS server.<br>
	 * The key of each value is the name or prefix of the namespace, and the
	 * value is the url to the namespace.
	 */
	private HashMap namespaces;

	/**
	 * @param namespaceprefix
	 *            prefix of the namespace we are looking for.
	 * @return the url of the namespace, or <tt>null</tt> if the prefix is
	 *         unknown
	 */
	public String getNamespace(String namespaceprefix) {
		// An unknown prefix yields null. The map always exists because the constructor runs
		// clear().
		if (namespaces.containsKey(namespaceprefix))
			return (String) namespaces.get(namespaceprefix);
		else
			return null;
	}
	

	/**
	 * Constructor
	 */
	public SOSServiceInformation() {
		super();
		clear();
	}

	/**
	 * Resets the strings to empty rather than null, and replaces the operation and namespace maps
	 * with new empty ones.
	 */
	public void clear() {
		this.name = new String();
		this.title = new String();
		this.abstr = new String();
		this.operationsGet = new HashMap();
		this.operationsPost = new HashMap();
		this.namespaces = new HashMap();
	}

	/**
	 * Operations created through this object are always SOSOperation instances.
	 */
	public OGCClientOperation createOperation(String name) {
		return new SOSOperation(name);
	}

	public OGCClientOperation createOperation(String name, String onlineResource) {
		return new SOSOperation(name, onlineResource);
	}
}
