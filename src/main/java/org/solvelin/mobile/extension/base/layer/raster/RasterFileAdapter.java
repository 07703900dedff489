package org.solvelin.mobile.extension.base.layer.raster;

import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;

import org.solvelin.mobile.ecw.driver.EcwRasterDriver;

/**
 * A raster file, read through the driver of its format once started.
 */
public class RasterFileAdapter {

	private File file;
	private EcwRasterDriver driver;
	private boolean started = false;

	public RasterFileAdapter(File file) {
		this.file = file;
	}

	public void setDriver(EcwRasterDriver driver) {
		this.driver = driver;
	}

	/**
	 * Opens the file through the driver; a file the driver cannot open gives no image.
	 */
	public void start() {
		try {
			driver.open(file);
			started = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The file's picture of the extent, width by height pixels; null when there is none.
	 */
	public Image getImage(Rectangle2D extent, int width, int height) {
		if (!started) {
			return null;
		}
		return driver.getImage(extent, width, height);
	}
}
