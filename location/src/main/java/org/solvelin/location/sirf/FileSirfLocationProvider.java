package org.solvelin.location.sirf;

import java.io.IOException;

/**
 * Replays a file of SiRF binary messages, one epoch each interval milliseconds.
 */
public class FileSirfLocationProvider extends SirfLocationProvider {

	/**
	 * @param fileName the SiRF file, null to keep the one set before
	 * @param interval milliseconds between epochs, -1 to keep the one set before (first 1000)
	 * @param options not used (callers pass null)
	 * @param open false only keeps the settings, true also opens the file and starts reading
	 */
	public FileSirfLocationProvider(String fileName, int interval, Object options, boolean open)
			throws IOException {
		Object[] kept = keep(fileName, interval, 1000);
		if (open) {
			source = in = openFile(kept);
			start();
		}
	}
}
