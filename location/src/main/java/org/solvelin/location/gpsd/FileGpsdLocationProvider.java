package org.solvelin.location.gpsd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Replays a file of gpsd JSON reports, one a line (as gpspipe -w writes them), one epoch each
 * interval milliseconds.
 */
public class FileGpsdLocationProvider extends GpsdLocationProvider {

	/**
	 * @param fileName the report file, null to keep the one set before
	 * @param interval milliseconds between epochs, -1 to keep the one set before (first 1000)
	 * @param options not used (callers pass null)
	 * @param open false only keeps the settings, true also opens the file and starts reading
	 */
	public FileGpsdLocationProvider(String fileName, int interval, Object options, boolean open)
			throws IOException {
		Object[] kept = keep(fileName, interval, 1000);
		if (open) {
			source = in = new BufferedReader(new InputStreamReader(openFile(kept), "UTF-8"));
			start();
		}
	}
}
