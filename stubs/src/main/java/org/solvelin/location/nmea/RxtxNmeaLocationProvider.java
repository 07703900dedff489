/*
 * Stand-in for the serial port NMEA provider, which drives the port through the RXTX serial
 * library. This one reads the port as a file (a tty already set up, for example with stty, or a
 * named pipe); the baud rate is kept but not set on the port.
 */
package org.solvelin.location.nmea;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads NMEA 0183 from a serial port.
 */
public class RxtxNmeaLocationProvider extends NmeaLocationProvider {

	/**
	 * @param port the port's device file, null to keep the one set before
	 * @param baudRate -1 to keep the one set before (first 4800)
	 * @param options not used (callers pass null)
	 * @param open false only keeps the settings, true also opens the port and starts reading
	 */
	public RxtxNmeaLocationProvider(String port, int baudRate, Object options, boolean open)
			throws IOException {
		Object[] kept = keep(port, baudRate, 4800);
		if (open) {
			if (kept[0] == null)
				throw new FileNotFoundException("No serial port set");
			source = in = new BufferedReader(new InputStreamReader(new FileInputStream((String) kept[0]), "ISO-8859-1"));
			start();
		}
	}
}
