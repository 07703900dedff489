package org.solvelin.fmap.mapcontext.layers;

import java.awt.Graphics2D;

import org.solvelin.fmap.mapcontext.MapContextException;
import org.solvelin.fmap.mapcontext.ViewPort;

/**
 * A layer of the map.
 */
public interface FLayer {

	/**
	 * True while the layer has changed since it was last drawn.
	 */
	public boolean isDirty();

	/**
	 * Draws the layer into g, the map image, for the ViewPort's extent.
	 */
	public void draw(Graphics2D g, ViewPort viewPort) throws MapContextException;

	public String getName();
}
