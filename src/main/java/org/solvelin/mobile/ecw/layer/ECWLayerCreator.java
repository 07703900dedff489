/*
 * Builds a visible, named raster layer for an ECW file by giving an ECW driver to a file adapter,
 * which becomes the layer's source.
 */
package org.solvelin.mobile.ecw.layer;

import java.io.File;

import org.solvelin.fmap.mapcontext.MapContext;
import org.solvelin.mobile.ecw.driver.EcwRasterDriver;
import org.solvelin.mobile.extension.base.layer.raster.FLayerGenericRaster;
import org.solvelin.mobile.extension.base.layer.raster.RasterFileAdapter;

public class ECWLayerCreator {
	public static FLayerGenericRaster createEcwLayer(File f, String name, MapContext mc) {
		
		EcwRasterDriver drv = new EcwRasterDriver();
		RasterFileAdapter adapter = new RasterFileAdapter(f);
		adapter.setDriver(drv);
		FLayerGenericRaster ecwLayer = new FLayerGenericRaster();
		ecwLayer.setSource(adapter);
		// The adapter is started only once its driver is set and the layer holds it as its source.
		adapter.start();
		ecwLayer.setVisible(true);
		ecwLayer.setName(name);		
		return ecwLayer;
	}	
}
