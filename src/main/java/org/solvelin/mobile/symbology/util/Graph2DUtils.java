package org.solvelin.mobile.symbology.util;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

import org.solvelin.fmap.geom.Geometry;
import org.solvelin.mobile.symbology.basic.DefaultSymbol;

/**
 * Draws the path of a geometry on the screen. A map point (x, y) lands on the pixel
 * ((x - minWX) / distPixX, (maxWY - y) / distPixY), where distPix is the map distance of a pixel.
 */
public class Graph2DUtils {

	/**
	 * Fills the geometry with the symbol's colour when the symbol is filled, then outlines it with
	 * its border colour and width.
	 */
	public static void drawPolygon(Graphics2D g, Geometry geom, DefaultSymbol sym, double minWX, double maxWY,
			double distPixX, double distPixY, boolean coarse) {
		GeneralPath path = toScreen(geom, minWX, maxWY, distPixX, distPixY, coarse);
		if (sym.isFilled()) {
			g.setColor(sym.getColor());
			g.fill(path);
		}
		g.setColor(sym.getBorderColor());
		g.setStroke(new BasicStroke(sym.getWidth()));
		g.draw(path);
	}

	/**
	 * Draws the lines of the geometry with the colour and stroke already set on g.
	 */
	public static void drawPolyLine(Graphics2D g, Geometry geom, double minWX, double maxWY, double distPixX,
			double distPixY, boolean coarse) {
		g.draw(toScreen(geom, minWX, maxWY, distPixX, distPixY, coarse));
	}

	/**
	 * The path in pixels; when coarse, a vertex in the same pixel as the one before it is left out.
	 */
	private static GeneralPath toScreen(Geometry geom, double minWX, double maxWY, double distPixX,
			double distPixY, boolean coarse) {
		GeneralPath resp = new GeneralPath();
		PathIterator it = geom.getGeneralPath().getPathIterator(null);
		double[] c = new double[6];
		int lastX = Integer.MIN_VALUE, lastY = Integer.MIN_VALUE;
		for (; !it.isDone(); it.next()) {
			int type = it.currentSegment(c);
			if (type == PathIterator.SEG_CLOSE) {
				resp.closePath();
				continue;
			}
			double x = (c[0] - minWX) / distPixX;
			double y = (maxWY - c[1]) / distPixY;
			if (type == PathIterator.SEG_MOVETO) {
				resp.moveTo((float) x, (float) y);
			} else if (!coarse || (int) x != lastX || (int) y != lastY) {
				resp.lineTo((float) x, (float) y);
			} else {
				continue;
			}
			lastX = (int) x;
			lastY = (int) y;
		}
		return resp;
	}
}
