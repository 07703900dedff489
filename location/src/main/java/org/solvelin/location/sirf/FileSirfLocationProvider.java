package org.solvelin.location.sirf;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Replays a file of SiRF binary messages, one epoch each interval milliseconds.
 */
public class FileSirfLocationProvider extends SirfLocationProvider {

	private static String keptFile;
	private static int keptInterval = 1000;

	/**
	 * @param fileName the SiRF file, null to keep the one set before
	 * @param interval milliseconds between epochs, -1 to keep the one set before
	 * @param options not used (callers pass null)
	 * @param open false only keeps the settings, true also opens the file and starts reading
	 */
	public FileSirfLocationProvider(String fileName, int interval, Object options, boolean open)
			throws IOException {
		if (fileName != null)
			keptFile = fileName;
		if (interval >= 0)
			keptInterval = interval;
		if (open) {
			if (keptFile == null)
				throw new FileNotFoundException("No SiRF file set");
			this.interval = keptInterval;
			in = new FileInputStream(keptFile);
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
