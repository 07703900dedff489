package org.solvelin.fmap.mapcontext.layers.vectorial;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

import org.cresques.cts.ICoordTrans;
import org.cresques.cts.IProjection;
import org.solvelin.fmap.dal.exception.DataException;
import org.solvelin.fmap.dal.exception.ReadException;
import org.solvelin.fmap.dal.feature.Feature;
import org.solvelin.fmap.dal.feature.FeatureSelection;
import org.solvelin.fmap.dal.feature.FeatureStore;
import org.solvelin.fmap.dal.feature.FeatureType;
import org.solvelin.fmap.dal.feature.impl.DefaultFeatureQuery;
import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.geom.GeometryLocator;
import org.solvelin.fmap.geom.GeometryManager;
import org.solvelin.fmap.geom.primitive.Envelope;
import org.solvelin.fmap.geom.primitive.GeneralPathX;
import org.solvelin.fmap.mapcontext.MapContextException;
import org.solvelin.fmap.mapcontext.ViewPort;
import org.solvelin.fmap.mapcontext.exceptions.LoadLayerException;
import org.solvelin.fmap.mapcontext.layers.FLayer;
import org.solvelin.fmap.mapcontext.rendering.legend.IVectorLegend;
import org.solvelin.fmap.mapcontext.rendering.symbols.ISymbol;
import org.solvelin.mobile.graphicLayer.IntersectsGeometryEvaluatorCdc;
import org.solvelin.mobile.symbology.basic.DefaultSymbol;
import org.solvelin.tools.dispose.DisposableIterator;

/**
 * A layer of the features of a store. It draws those in the view with its legend's symbol, the
 * selected ones with DefaultSymbol.SYMBOL_FOR_SELECTION, converted to the view's coordinate
 * system when the store's differs.
 */
public class FLyrVect implements FLayer {

	private FeatureStore store;
	private IVectorLegend legend;
	private IProjection projection;
	private boolean dirty = true;

	/**
	 * The layer takes the coordinate system of the store's features.
	 */
	public void setDataStore(FeatureStore store) throws LoadLayerException {
		try {
			projection = store.getDefaultFeatureType().getDefaultSRS();
		} catch (DataException e) {
			throw new LoadLayerException(store.getName(), e);
		}
		this.store = store;
		dirty = true;
	}

	public FeatureStore getFeatureStore() {
		return store;
	}

	public void setLegend(IVectorLegend legend) {
		this.legend = legend;
		dirty = true;
	}

	/**
	 * The coordinate system of the features, or null when it is not known (they are then drawn
	 * as they are).
	 */
	public IProjection getProjection() {
		return projection;
	}

	/**
	 * The kind of geometry of the features (Geometry.TYPES), 0 when they may be of any kind.
	 */
	public int getShapeType() throws ReadException {
		try {
			FeatureType type = store.getDefaultFeatureType();
			String geomName = type.getDefaultGeometryAttributeName();
			return geomName == null ? 0 : type.get(geomName).getGeometryType();
		} catch (DataException e) {
			throw new ReadException(store.getName(), e);
		}
	}

	/**
	 * The extent of the features in proj, or null when they have no geometry.
	 */
	public Envelope getFullEnvelope(IProjection proj) throws ReadException {
		try {
			Envelope env = store.getEnvelope();
			ICoordTrans ct = getCT(proj);
			return env == null || ct == null ? env : env.convert(ct);
		} catch (DataException e) {
			throw new ReadException(store.getName(), e);
		}
	}

	public boolean isDirty() {
		return dirty;
	}

	public String getName() {
		return store.getName();
	}

	public void draw(Graphics2D g, ViewPort viewPort) throws MapContextException {
		Envelope extent = viewPort.getAdjustedExtent();
		if (extent == null) return;
		AffineTransform at = viewPort.getAffineTransform();
		ICoordTrans ct = getCT(viewPort.getProjection());
		GeometryManager gm = GeometryLocator.getGeometryManager();
		try {
			FeatureType type = store.getDefaultFeatureType();
			DefaultFeatureQuery query = new DefaultFeatureQuery();
			query.setFilter(new IntersectsGeometryEvaluatorCdc(gm.createSurface(new GeneralPathX(extent),
					Geometry.SUBTYPES.GEOM2D), viewPort.getProjection(), type, type.getDefaultGeometryAttributeName()));
			FeatureSelection selection = store.getFeatureSelection();
			ISymbol symbol = legend.getDefaultSymbol();
			DisposableIterator it = store.getFeatureSet(query).fastIterator();
			while (it.hasNext()) {
				Feature f = (Feature) it.next();
				Geometry geom = f.getDefaultGeometry();
				if (ct != null) geom = convert(geom, ct);
				(selection.isSelected(f) ? DefaultSymbol.SYMBOL_FOR_SELECTION : symbol).draw(g, at, geom, f, null);
			}
			it.dispose();
		} catch (Exception e) {
			throw new MapContextException("Can't draw " + getName(), e);
		}
		dirty = false;
	}

	/**
	 * From the layer's coordinate system to proj; null when there is nothing to convert.
	 */
	private ICoordTrans getCT(IProjection proj) {
		if (projection == null || proj == null || projection.getAbrev().equals(proj.getAbrev())) {
			return null;
		}
		return projection.getCT(proj);
	}

	/**
	 * A geometry of the same kind with each vertex converted by ct.
	 */
	private Geometry convert(Geometry geom, ICoordTrans ct) throws Exception {
		GeneralPathX path = new GeneralPathX();
		double[] c = new double[6];
		Point2D p = new Point2D.Double();
		for (PathIterator it = geom.getGeneralPath().getPathIterator(null); !it.isDone(); it.next()) {
			int seg = it.currentSegment(c);
			if (seg == PathIterator.SEG_CLOSE) {
				path.closePath();
				continue;
			}
			ct.convert(new Point2D.Double(c[0], c[1]), p);
			if (seg == PathIterator.SEG_MOVETO) {
				path.moveTo(p.getX(), p.getY());
			} else {
				path.lineTo(p.getX(), p.getY());
			}
		}
		GeometryManager gm = GeometryLocator.getGeometryManager();
		if (geom.getType() == Geometry.TYPES.POINT) {
			return gm.createPoint(p.getX(), p.getY(), Geometry.SUBTYPES.GEOM2D);
		} else if (geom.getType() == Geometry.TYPES.CURVE) {
			return gm.createCurve(path, Geometry.SUBTYPES.GEOM2D);
		}
		return gm.createSurface(path, Geometry.SUBTYPES.GEOM2D);
	}
}
