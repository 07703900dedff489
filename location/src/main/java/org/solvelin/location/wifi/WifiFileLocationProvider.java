package org.solvelin.location.wifi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.solvelin.location.LocationProvider;

/**
 * Replays a file of Wi-Fi scans, one scan an interval milliseconds, and places each at the
 * centroid of the known access points it saw, weighted by their signal (10^(RSSI/20)). A scan
 * is a line of BSSID=RSSI pairs, such as "00:11:22:33:44:55=-61 66:77:88:99:aa:bb=-75"; blank
 * lines and lines starting with # are skipped. A scan that saw no known access point gives no
 * position.
 */
public class WifiFileLocationProvider extends LocationProvider {

	private static AccessPointStore keptStore;
	private BufferedReader in;
	private AccessPointStore store;

	/**
	 * @param fileName the scan file, null to keep the one set before
	 * @param interval milliseconds between scans, -1 to keep the one set before (first 1000)
	 * @param store the AccessPointStore of the known access points, null to keep the one set
	 *            before
	 * @param open false only keeps the settings, true also opens the file and starts reading
	 */
	public WifiFileLocationProvider(String fileName, int interval, Object store, boolean open)
			throws IOException {
		Object[] kept = keep(fileName, interval, 1000);
		if (store != null)
			keptStore = (AccessPointStore) store;
		if (open) {
			if (keptStore == null)
				throw new IOException("No access point store set");
			this.store = keptStore;
			source = in = new BufferedReader(new InputStreamReader(openFile(kept), "ISO-8859-1"));
			start();
		}
	}

	protected void read() throws IOException {
		String line;
		while (running && (line = in.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			ArrayList known = store.getAccessPoints();
			double lat = 0, lon = 0, weights = 0;
			for (StringTokenizer t = new StringTokenizer(line); t.hasMoreTokens();) {
				String pair = t.nextToken();
				int eq = pair.indexOf('=');
				if (eq < 0)
					continue;
				for (int i = 0; i < known.size(); i++) {
					AccessPoint ap = (AccessPoint) known.get(i);
					if (pair.substring(0, eq).equalsIgnoreCase(ap.getBssid())) {
						double w = Math.pow(10, Double.parseDouble(pair.substring(eq + 1)) / 20);
						lat += ap.getLatitude() * w;
						lon += ap.getLongitude() * w;
						weights += w;
					}
				}
			}
			if (weights > 0) {
				latitude = lat / weights;
				longitude = lon / weights;
				valid = true;
			}
			timestamp = System.currentTimeMillis();
			deliver();
		}
	}
}
