package org.solvelin.mobile.remoteclient.sos;

import java.io.IOException;
import java.net.ConnectException;
import java.net.URL;
import java.util.Hashtable;

/**
 * Factory of drivers for acessing to SOS services.
 */
public class SOSConnectorFactory {
	private static Hashtable drivers = new Hashtable();

	private SOSConnectorFactory() {
	}

	/**
	 * Retrieves an SOSConnector to acess to the service corresponding to the
	 * specified URL, reusing a cached one when available.
	 * @param url 
	 * 
	 * @throws IOException 
	 */
	public static final SOSConnector getConnectorToURL(URL url)
			throws ConnectException, IOException {
		// Connectors are cached by URL for as long as the class is loaded, so a second call with
		// an equal URL returns the same instance.
		SOSConnector drv = (SOSConnector) drivers.get(url);
		if (drv == null) {
			drv = new SOSConnector(url);
			drivers.put(url, drv);
		}
		return drv;
	}

}
