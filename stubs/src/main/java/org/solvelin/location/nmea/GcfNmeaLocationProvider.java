/*
 * Stand-in for the serial port NMEA provider of the Generic Connection Framework, which opens
 * the port as a comm: connection. Like the RXTX stand-in it extends, this one reads the port as
 * a file (a tty set up with stty, or a pipe); the baud rate is kept but not set on the port.
 */
package org.solvelin.location.nmea;

import java.io.IOException;

/**
 * Reads NMEA 0183 from a serial port (GCF comm: connection).
 */
public class GcfNmeaLocationProvider extends RxtxNmeaLocationProvider {

	public GcfNmeaLocationProvider(String port, int baudRate, Object options, boolean open)
			throws IOException {
		super(port, baudRate, options, open);
	}
}
