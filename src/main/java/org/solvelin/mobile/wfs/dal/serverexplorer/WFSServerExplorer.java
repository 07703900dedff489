package org.solvelin.mobile.wfs.dal.serverexplorer;

import java.util.Hashtable;

import org.solvelin.fmap.dal.DataServerExplorer;
import org.solvelin.mobile.wfs.dal.exception.ConnectionServerException;
import org.solvelin.remoteclient.wfs.WFSClient;

/**
 * The feature types of a WFS server, asked for (GetCapabilities) when the explorer is created.
 */
public class WFSServerExplorer implements DataServerExplorer {

	public static final String NAME = "WFSServerExplorer";

	private String url;
	private WFSClient client;

	public WFSServerExplorer(WFSServerExplorerParameters parameters) throws ConnectionServerException {
		url = parameters.getUrl();
		client = new WFSClient(url);
		if (!client.connect(false, null)) {
			throw new ConnectionServerException(url, null);
		}
	}

	/**
	 * The server's feature types (WFSFeature) by name, null when it offers none.
	 */
	public Hashtable getFeatures() {
		return client.getFeatures().isEmpty() ? null : client.getFeatures();
	}

	/**
	 * The name of the service, such as "MapServer WFS", or null.
	 */
	public String getServerType() {
		return client.getServiceName();
	}

	public String getVersion() {
		return client.getVersion();
	}

	public String getUrl() {
		return url;
	}
}
