/*
 * Opens one ECW file as a raster layer on the map: the caller sets a path, then execution builds a
 * layer through ECWLayerCreator, adds it to the map control and stops. The path and file type are
 * kept in fields with plain getters and setters, while configure, cancel and the mouse-event
 * handler do nothing.
 */
package org.solvelin.mobile.ecw.functionality;

import java.io.File;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.extensions.interfaces.IFileProviderFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.IFileType;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.ecw.layer.ECWLayerCreator;
import org.solvelin.mobile.extension.base.layer.raster.FLayerGenericRaster;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class ECWFunc extends Functionality implements
				IFileProviderFunctionality {

	private String path = null;
	
	public String getFilePath() {
		return path;
	}

	public ECWFunc(String ID, BundleContext context) {
		super(ID, context);
	}

	public void setFilePath(String filePath) {
		this.path=filePath;
	}
	
	public void configure() {
	}

	public boolean execution(ServiceReference solveLinMobileRef) {
		// setFilePath must be called before execution: with no path there is nothing to open.
		String fname = path;
		if (fname == null) {
			stop();
			return false;
		}
		File f = new File(fname);

		FLayerGenericRaster rasterLayer = null;

		// The extension is the text after the last dot, so "map.ECW" gives "ECW", which matches
		// case-insensitively; with no dot, lastIndexOf returns -1 and the whole path is compared.
		int lastp = fname.lastIndexOf(".");
		String ext = fname.substring(lastp + 1);
		if (ext.equalsIgnoreCase("ecw")) {
		    rasterLayer = ECWLayerCreator.createEcwLayer(f, f.getName(), getMapControl().getMapContext());
		}

		// A path that is not ECW adds no layer.
		if (rasterLayer != null) {
			getMapControl().addLayer(rasterLayer);
		}

		// The functionality stops itself after one file.
		stop();
		// Returns true even when no layer was added; only a missing path returns false.
		return true;
	}

	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
	}

	public void cancel() {
	}

	private IFileType fileType = null;

	public IFileType getFileType() {
		return fileType;
	}

	public void setFileType(IFileType ft) {
		fileType = ft;
	}

}
