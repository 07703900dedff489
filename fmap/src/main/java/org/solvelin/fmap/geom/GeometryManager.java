package org.solvelin.fmap.geom;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.solvelin.fmap.geom.exception.CreateGeometryException;
import org.solvelin.fmap.geom.impl.DefaultCurve;
import org.solvelin.fmap.geom.impl.DefaultPoint;
import org.solvelin.fmap.geom.impl.DefaultSurface;
import org.solvelin.fmap.geom.primitive.Curve;
import org.solvelin.fmap.geom.primitive.GeneralPathX;
import org.solvelin.fmap.geom.primitive.Point;
import org.solvelin.fmap.geom.primitive.Surface;

/**
 * Builds geometries. Only 2D geometries exist, so every subtype gives the same result.
 */
public class GeometryManager {

	/* An innermost coordinate list of a WKT text: "(x y, x y, ...)" */
	private static final Pattern COORD_LIST = Pattern.compile("\\(([^()]*)\\)");

	/**
	 * The largest distance, in map units, between a curve and the straight segments that stand
	 * for it when it is flattened.
	 */
	public double getFlatness() {
		return 0.8;
	}

	public Point createPoint(double x, double y, int subtype) throws CreateGeometryException {
		return new DefaultPoint(x, y);
	}

	public Curve createCurve(GeneralPathX path, int subtype) throws CreateGeometryException {
		return new DefaultCurve(path);
	}

	public Surface createSurface(GeneralPathX path, int subtype) throws CreateGeometryException {
		return new DefaultSurface(path);
	}

	/**
	 * Reads a WKT POINT, LINESTRING or POLYGON (each ring a closed sub-path), e.g.
	 * "POLYGON((0 0, 10 0, 0 10, 0 0))". The coordinates are kept as given, whatever srs is.
	 */
	public Geometry createFrom(String wkt, String srs) throws CreateGeometryException {
		String text = wkt.trim().toUpperCase();
		int open = text.indexOf('(');
		String tag = open < 0 ? text : text.substring(0, open).trim();
		GeneralPathX path = new GeneralPathX();
		Matcher m = COORD_LIST.matcher(text);
		try {
			while (m.find()) {
				StringTokenizer coords = new StringTokenizer(m.group(1), ",");
				for (int i = 0; coords.hasMoreTokens(); i++) {
					StringTokenizer xy = new StringTokenizer(coords.nextToken());
					double x = Double.parseDouble(xy.nextToken());
					double y = Double.parseDouble(xy.nextToken());
					if (i == 0) path.moveTo(x, y);
					else path.lineTo(x, y);
				}
				if (tag.equals("POLYGON")) path.closePath();
			}
		} catch (RuntimeException e) {
			throw new CreateGeometryException("Bad coordinates in " + wkt);
		}
		if (path.getCurrentPoint() == null) {
			throw new CreateGeometryException("No coordinates in " + wkt);
		}
		if (tag.equals("POINT")) {
			return createPoint(path.getCurrentPoint().getX(), path.getCurrentPoint().getY(), Geometry.SUBTYPES.GEOM2D);
		} else if (tag.equals("LINESTRING")) {
			return createCurve(path, Geometry.SUBTYPES.GEOM2D);
		} else if (tag.equals("POLYGON")) {
			return createSurface(path, Geometry.SUBTYPES.GEOM2D);
		}
		throw new CreateGeometryException("Unsupported geometry: " + tag);
	}
}
