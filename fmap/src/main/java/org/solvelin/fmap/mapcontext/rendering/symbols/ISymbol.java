package org.solvelin.fmap.mapcontext.rendering.symbols;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import org.solvelin.fmap.dal.feature.Feature;
import org.solvelin.fmap.geom.Geometry;
import org.solvelin.tools.task.Cancellable;

/**
 * How a geometry is drawn.
 */
public interface ISymbol {

	public void setColor(Color c);

	/**
	 * Draws geom, the geometry of feature f (null for a graphic), into g; affineTransform turns map
	 * coordinates into pixels.
	 */
	public void draw(Graphics2D g, AffineTransform affineTransform, Geometry geom, Feature f, Cancellable cancel);
}
