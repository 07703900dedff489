package org.solvelin.mobile.graphicLayer;

import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

import org.cresques.cts.IProjection;
import org.solvelin.fmap.dal.feature.Feature;
import org.solvelin.fmap.dal.feature.FeatureType;
import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.geom.GeometryLocator;
import org.solvelin.fmap.geom.primitive.Envelope;
import org.solvelin.fmap.geom.primitive.Surface;
import org.solvelin.tools.evaluator.Evaluator;

/**
 * The filter of a query that keeps the features whose geometry meets the envelope of a surface,
 * such as the extent of the view or a selection rectangle. The surface is in the given
 * coordinate system and is converted to the features' one when they differ.
 */
public class IntersectsGeometryEvaluatorCdc implements Evaluator {

	private Rectangle2D filter;
	private String geomAttrName;

	public IntersectsGeometryEvaluatorCdc(Geometry filterSurface, IProjection projection, FeatureType featureType,
			String geomAttrName) {
		Envelope env = filterSurface.getEnvelope();
		IProjection srs = featureType.getDefaultSRS();
		if (projection != null && srs != null && !projection.getAbrev().equals(srs.getAbrev())) {
			env = env.convert(projection.getCT(srs));
		}
		this.filter = env;
		this.geomAttrName = geomAttrName;
	}

	/**
	 * True when a vertex or a segment of the feature's geometry lies in the envelope, or when the
	 * envelope lies inside a surface.
	 */
	public Object evaluate(Object data) {
		Geometry geom = (Geometry) ((Feature) data).get(geomAttrName);
		if (geom == null) {
			return Boolean.FALSE;
		}
		PathIterator it = geom.getGeneralPath().getPathIterator(null, GeometryLocator.getGeometryManager().getFlatness());
		double[] c = new double[6];
		double startX = 0, startY = 0, x = 0, y = 0;
		for (; !it.isDone(); it.next()) {
			int type = it.currentSegment(c);
			if (type == PathIterator.SEG_MOVETO) {
				startX = x = c[0];
				startY = y = c[1];
				if (filter.intersectsLine(x, y, x, y)) return Boolean.TRUE;
				continue;
			}
			double nextX = type == PathIterator.SEG_CLOSE ? startX : c[0];
			double nextY = type == PathIterator.SEG_CLOSE ? startY : c[1];
			if (filter.intersectsLine(x, y, nextX, nextY)) return Boolean.TRUE;
			x = nextX;
			y = nextY;
		}
		return Boolean.valueOf(geom instanceof Surface
				&& geom.getGeneralPath().contains(filter.getCenterX(), filter.getCenterY()));
	}
}
