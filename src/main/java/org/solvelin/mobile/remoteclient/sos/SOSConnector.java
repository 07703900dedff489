/*
 * Wraps one SOSClient, created in the constructor for the given URL, and turns the sensors the
 * client caches into a two-level tree of SOSTreeNode: a root for the service and one child per
 * sensor. getSensorsTree builds that tree once, connecting first when the client has no sensors,
 * and records each named child in layers by name and in titles by title. registerSensor and
 * insertObservation wrap an XML stream in a new SOSStatus aimed at this URL and pass it to the
 * client.
 */
package org.solvelin.mobile.remoteclient.sos;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

import org.solvelin.compat.net.ICancellable;
import org.solvelin.mobile.remoteclient.sos.client.SOSClient;
import org.solvelin.mobile.remoteclient.sos.client.SOSFeature;
import org.solvelin.mobile.remoteclient.sos.client.SOSStatus;
import org.solvelin.mobile.remoteclient.sos.exceptions.SOSException;
import org.solvelin.mobile.remoteclient.sos.layer.SOSTreeNode;

public class SOSConnector {

	private SOSClient client;
	private SOSTreeNode rootOffering;
	private TreeMap layers = new TreeMap();
	private URL url;
	/* The key is the title and the value is the name */
	private HashMap titles = new HashMap();

	/**
	 * Stores the URL first, then builds the client; negotiation failures from SOSClient surface
	 * here as ConnectException or IOException.
	 */
	protected SOSConnector(URL url) throws ConnectException, IOException {
		setUrl(url);		
		client = new SOSClient(url.toString());
	}

	public File getLegendGraphic(SOSStatus status, String layerName, ICancellable cancel)
			throws SOSException {

		return null;
	}

	public String getVersion() {
		return client.getVersion();		
	}

	public String getServiceTitle() {
		return client.getServiceInformation().title;
	}

	/**
	 * The tree is built on the first call and cached in rootOffering; later calls return the same
	 * root even if the client's sensors change.
	 */
	public SOSTreeNode getSensorsTree() {
		if (rootOffering == null) {
			if (client.getSensors() == null) {
				// force information caching
				client.connect(false, null);
			}
			client.getServiceInformation();

			rootOffering = new SOSTreeNode();
			if (client.getServiceName() != null) {
				rootOffering.setName(client.getServiceName());
			} else {
				// With no service name, the root is named from the version, e.g. version 1.0.0
				// gives "SOS 1.0.0".
				rootOffering.setName(
						new StringBuffer().append("SOS ").append(client.getVersion()).toString());
			}
			rootOffering.setParent(null);

			ArrayList children = new ArrayList();
			SOSTreeNode childTreeNode = null;
			// A connection that failed leaves the client without sensors, so the tree has only its root.
			Hashtable features = client.getSensors() != null ? client.getSensors() : new Hashtable();
			Enumeration enumeration = features.elements();
			while (enumeration.hasMoreElements()) {
				SOSFeature feature = (SOSFeature) enumeration.nextElement();

				childTreeNode = parseTree(feature, rootOffering);

				children.add(childTreeNode);

				// The same list is set on every pass, so with zero sensors setChildren is never
				// called on the root.
				rootOffering.setChildren(children);
			}
		}

		return rootOffering;
	}

	/**
	 * Constructs the tree node with the data of the given feature and
	 * registers it by name and title.
	 * 
	 * @param feature -feature from where the info will be extracted.
	 * @param parentNode -tree father
	 * @return Tree node with the info of the feature.
	 */
	private SOSTreeNode parseTree(SOSFeature feature,
			SOSTreeNode parentNode) {
		SOSTreeNode myNode = new SOSTreeNode();
		myNode.setName(feature.getName());
		myNode.setTitle(feature.getTitle());
		myNode.setSrs(feature.getSrs());
		myNode.setParent(parentNode);
		myNode.setAbstract(feature.getAbstract());
		if (feature
				.getLatLonBbox() != null) {
			myNode.setLatLonBox(feature
					.getLatLonBbox().toString());
		}

		Vector keywords = feature
				.getKeywords();

		for (int i = 0; i < keywords.size(); i++) {
			myNode.addKeyword((String) keywords.get(i));
		}
		// A node with a null name is still returned and added as a child but is not registered; a
		// repeated name replaces the earlier entry in layers, and titles is keyed by the feature's
		// title, or by its name when the title is empty.
		if (myNode.getName() != null) {
			layers.put(myNode.getName(), myNode);
			titles.put(myNode.getTitle(), myNode.getName());
		}
		return myNode;
	}

	public String getAbstract() {
		return client.getServiceInformation().abstr;
	}
	
	public String getSensorInfo(SOSStatus sosStatus, int srcWidth, int srcHeight, int max_value, ICancellable cancel)throws SOSException {
		return "";
	}

	public void setUrl(URL url) {
		this.url=url;
	}

	public URL getUrl() {
		return url;
	}

	/**
	 * Each call builds a fresh status with this connector's URL and the stream as its XML file,
	 * then registers through the client without forcing POST.
	 */
	public String registerSensor(InputStream sensor) throws SOSException {
		SOSStatus status = new SOSStatus();
		status.setProtocol(1);
		status.setOnlineResource(getUrl().toString());
		status.setXMLFile(sensor);		
		return client.registerSensor(status, false, null);
	}
	public String insertObservation(InputStream insertObservationTemplate) throws SOSException {
		SOSStatus status = new SOSStatus();
		status.setProtocol(1);
		status.setOnlineResource(getUrl().toString());
		status.setXMLFile(insertObservationTemplate);				
		return client.insertObservation(status, false, null);
	}
}
