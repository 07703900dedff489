package org.solvelin.location.nmea;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Replays an NMEA 0183 text file, one epoch each interval milliseconds.
 */
public class FileNmeaLocationProvider extends NmeaLocationProvider {

	private static String keptFile;
	private static int keptInterval = 1000;

	/**
	 * @param fileName the NMEA file, null to keep the one set before
	 * @param interval milliseconds between epochs, -1 to keep the one set before
	 * @param options not used (callers pass null)
	 * @param open false only keeps the settings, true also opens the file and starts reading
	 */
	public FileNmeaLocationProvider(String fileName, int interval, Object options, boolean open)
			throws IOException {
		if (fileName != null)
			keptFile = fileName;
		if (interval >= 0)
			keptInterval = interval;
		if (open) {
			if (keptFile == null)
				throw new FileNotFoundException("No NMEA file set");
			this.interval = keptInterval;
			in = new BufferedReader(new InputStreamReader(new FileInputStream(keptFile), "ISO-8859-1"));
			start();
		}
	}

	protected void close() {
		try {
			in.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
