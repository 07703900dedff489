package org.solvelin.location.nmea;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Reads the NMEA sentences a gpsd daemon relays, over its TCP socket.
 */
public class GpsdNmeaLocationProvider extends NmeaLocationProvider {

	private static String keptHost = "localhost";
	private static int keptPort = 2947;
	private Socket socket;

	/**
	 * @param host gpsd's host, null to keep the one set before (first localhost)
	 * @param port gpsd's port, -1 to keep the one set before (first 2947)
	 * @param options not used (callers pass null)
	 * @param device not used (callers pass null)
	 * @param open false only keeps the settings, true also connects and starts reading
	 */
	public GpsdNmeaLocationProvider(String host, int port, Object options, Object device,
			boolean open) throws IOException {
		if (host != null)
			keptHost = host;
		if (port >= 0)
			keptPort = port;
		if (open) {
			socket = new Socket(keptHost, keptPort);
			OutputStream out = socket.getOutputStream();
			out.write("?WATCH={\"enable\":true,\"nmea\":true};\n".getBytes("US-ASCII"));
			out.flush();
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			start();
		}
	}

	protected void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
