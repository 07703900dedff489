package org.solvelin.location.nmea;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

import org.solvelin.location.gpsd.GpsdLocationProvider;

/**
 * Reads the NMEA sentences a gpsd daemon relays, over its TCP socket.
 */
public class GpsdNmeaLocationProvider extends NmeaLocationProvider {

	/**
	 * @param host gpsd's host, null to keep the one set before (first localhost)
	 * @param port gpsd's port, -1 to keep the one set before (first 2947)
	 * @param options not used (callers pass null)
	 * @param device not used (callers pass null)
	 * @param open false only keeps the settings, true also connects and starts reading
	 */
	public GpsdNmeaLocationProvider(String host, int port, Object options, Object device,
			boolean open) throws IOException {
		Object[] kept = keep(host, port, 2947);
		if (open) {
			Socket socket = GpsdLocationProvider.watch(kept, "\"nmea\":true");
			source = socket;
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			start();
		}
	}
}
