/*
 * Draws a raster file as a map layer: draw asks its RasterFileAdapter for an image of the view
 * port's adjusted extent at the view's pixel size and paints it at the origin. The dirty flag, set
 * when visibility changes, tells callers a redraw is pending.
 */
package org.solvelin.mobile.extension.base.layer.raster;

import java.awt.Graphics2D;
import java.awt.Image;

import org.solvelin.fmap.mapcontext.ViewPort;
import org.solvelin.fmap.mapcontext.layers.FLayer;

/**
 * A map layer of a raster file: it draws the image its source gives for the view's extent.
 */
public class FLayerGenericRaster implements FLayer {

	private RasterFileAdapter source;
	private String name;
	private boolean visible = false;
	private boolean dirty = true;

	public void setSource(RasterFileAdapter source) {
		this.source = source;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		dirty = true;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void draw(Graphics2D g, ViewPort viewPort) {
		// Cleared before the checks, so a hidden layer or one with no source also counts as drawn.
		dirty = false;
		if (!visible || source == null) {
			return;
		}
		Image img = source.getImage(viewPort.getAdjustedExtent(), viewPort.getImageWidth(),
				viewPort.getImageHeight());
		if (img != null) {
			g.drawImage(img, 0, 0, null);
		}
	}
}
