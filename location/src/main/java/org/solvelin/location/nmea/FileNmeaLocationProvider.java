package org.solvelin.location.nmea;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Replays an NMEA 0183 text file, one epoch each interval milliseconds.
 */
public class FileNmeaLocationProvider extends NmeaLocationProvider {

	/**
	 * @param fileName the NMEA file, null to keep the one set before
	 * @param interval milliseconds between epochs, -1 to keep the one set before (first 1000)
	 * @param options not used (callers pass null)
	 * @param open false only keeps the settings, true also opens the file and starts reading
	 */
	public FileNmeaLocationProvider(String fileName, int interval, Object options, boolean open)
			throws IOException {
		Object[] kept = keep(fileName, interval, 1000);
		if (open) {
			source = in = new BufferedReader(new InputStreamReader(openFile(kept), "ISO-8859-1"));
			start();
		}
	}
}
