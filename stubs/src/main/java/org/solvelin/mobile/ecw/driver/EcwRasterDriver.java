/*
 * Stand-in for the ECW raster driver, which decodes ECW (Enhanced Compressed Wavelet) images
 * through a native proprietary library that no registry serves. It opens the file, so that a
 * missing or unreadable file fails as it would, and gives no picture.
 */
package org.solvelin.mobile.ecw.driver;

import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads ECW raster files.
 */
public class EcwRasterDriver {

	public void open(File f) throws IOException {
		new FileInputStream(f).close();
	}

	/**
	 * The picture of the extent, width by height pixels: none here.
	 */
	public Image getImage(Rectangle2D extent, int width, int height) {
		return null;
	}
}
