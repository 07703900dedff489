/*
 * Paints a geometry in one color after mapping it to pixels with the given transform; the feature
 * and cancel arguments are not read.
 */
package org.solvelin.fmap.mapcontext.rendering.symbols;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.solvelin.fmap.dal.feature.Feature;
import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.geom.primitive.Point;
import org.solvelin.fmap.geom.primitive.Surface;
import org.solvelin.tools.task.Cancellable;

/**
 * One color: a point is a disc of 7 pixels, a line is stroked, a surface is filled and outlined.
 */
public class SimpleSymbol implements ISymbol {

	private Color color;

	public SimpleSymbol(Color color) {
		this.color = color;
	}

	public void setColor(Color c) {
		color = c;
	}

	public void draw(Graphics2D g, AffineTransform affineTransform, Geometry geom, Feature f, Cancellable cancel) {
		g.setColor(color);
		if (geom instanceof Point) {
			Point p = (Point) geom;
			Point2D px = affineTransform.transform(new Point2D.Double(p.getX(), p.getY()), null);
			// The 7-pixel box starts 3 pixels left of and above the rounded centre: a centre at
			// (10.6, 4.2) rounds to (11, 4), covering x 8 to 14 and y 1 to 7.
			g.fillOval((int) Math.round(px.getX()) - 3, (int) Math.round(px.getY()) - 3, 7, 7);
		} else {
			Shape s = geom.getGeneralPath().createTransformedShape(affineTransform);
			// Surfaces are filled, then outlined in the same color; other non-point geometries are
			// only stroked.
			if (geom instanceof Surface) g.fill(s);
			g.draw(s);
		}
	}
}
