package org.solvelin.location.gpsd;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Replays a file of gpsd JSON reports, one a line (as gpspipe -w writes them), one epoch each
 * interval milliseconds.
 */
public class FileGpsdLocationProvider extends GpsdLocationProvider {

	private static String keptFile;
	private static int keptInterval = 1000;

	/**
	 * @param fileName the report file, null to keep the one set before
	 * @param interval milliseconds between epochs, -1 to keep the one set before
	 * @param options not used (callers pass null)
	 * @param open false only keeps the settings, true also opens the file and starts reading
	 */
	public FileGpsdLocationProvider(String fileName, int interval, Object options, boolean open)
			throws IOException {
		if (fileName != null)
			keptFile = fileName;
		if (interval >= 0)
			keptInterval = interval;
		if (open) {
			if (keptFile == null)
				throw new FileNotFoundException("No gpsd report file set");
			this.interval = keptInterval;
			in = new BufferedReader(new InputStreamReader(new FileInputStream(keptFile), "UTF-8"));
			start();
		}
	}
}
