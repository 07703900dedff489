package org.solvelin.mobile.extension.editing.functionality;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Vector;

import org.cresques.cts.ICoordTrans;
import org.cresques.cts.IProjection;
import org.solvelin.fmap.dal.exception.ReadException;
import org.solvelin.fmap.dal.feature.EditableFeature;
import org.solvelin.fmap.dal.feature.Feature;
import org.solvelin.fmap.dal.feature.FeatureStore;
import org.solvelin.fmap.dal.feature.impl.DefaultFeatureQuery;
import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.geom.GeometryLocator;
import org.solvelin.fmap.geom.GeometryManager;
import org.solvelin.fmap.geom.primitive.GeneralPathX;
import org.solvelin.fmap.mapcontext.MapContextLocator;
import org.solvelin.fmap.mapcontext.ViewPort;
import org.solvelin.fmap.mapcontext.layers.vectorial.FLyrVect;
import org.solvelin.fmap.mapcontext.layers.vectorial.GraphicLayer;
import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControlLocator;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControlManager;
import org.solvelin.mobile.ui.awt.mapcontrol.snapping.ISnapper;
import org.solvelin.tools.dispose.DisposableIterator;
import org.osgi.framework.ServiceReference;

/**
 * Base of the functionalities that edit the editing layer, the vector layer added to the map
 * last. A drawing functionality keeps the vertices it is given, in the view's coordinate system,
 * shows them over the map while they grow, and inserts the geometry they make into the layer as
 * a new feature.
 */
public abstract class EditingFunctionality extends Functionality {

	/**
	 * The id of the graphics that show the geometry being drawn.
	 */
	private static final String DRAWING = "edition.drawing";

	private static final Color DRAWING_COLOR = Color.RED;

	protected Vector vertices = new Vector();

	private int symbolId = -1;

	/**
	 * Keeps the context reference and starts with no vertices.
	 */
	public boolean execution(ServiceReference gvRef) {
		solveLinMobileRef = gvRef;
		vertices.clear();
		return true;
	}

	/**
	 * The vector layer added to the map last, or null.
	 */
	public FLyrVect getEditingLayer() {
		ArrayList layers = getMapControl().getLayers();
		for (int i = layers.size() - 1; i >= 0; i--) {
			if (layers.get(i) instanceof FLyrVect) {
				return (FLyrVect) layers.get(i);
			}
		}
		return null;
	}

	public ViewPort getViewPort() {
		return getMapControl().getViewPort();
	}

	/**
	 * The point of the view moved to the nearest point that an enabled snapper finds on the
	 * editing layer's features within the tolerance (pixels), or the point itself.
	 */
	public Point2D adjustPointToHandler(Point2D point) {
		FLyrVect layer = getEditingLayer();
		if (layer == null) {
			return point;
		}
		MapControlManager manager = MapControlLocator.getMapControlManager();
		double min = manager.getTolerance() / getViewPort().getAffineTransform().getScaleX();
		ICoordTrans ct = getCT(layer.getProjection(), getViewPort().getProjection());
		Point2D adjusted = point;
		try {
			DisposableIterator it = layer.getFeatureStore().getFeatureSet(new DefaultFeatureQuery()).fastIterator();
			while (it.hasNext()) {
				Geometry geom = ((Feature) it.next()).getDefaultGeometry();
				for (int i = 0; geom != null && i < manager.getSnapperCount(); i++) {
					ISnapper snapper = manager.getSnapperAt(i);
					Point2D p = snapper.isEnabled() ? snapper.getSnapPoint(point, geom, ct, min) : null;
					if (p != null && p.distance(point) <= min) {
						min = p.distance(point);
						adjusted = p;
					}
				}
			}
			it.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adjusted;
	}

	/**
	 * Whether there is an editing layer to edit.
	 */
	public boolean isApplicable() {
		return getEditingLayer() != null;
	}

	/**
	 * Whether the editing layer holds geometries of that type (Geometry.TYPES), or of any type.
	 */
	protected boolean isApplicable(int type) {
		FLyrVect layer = getEditingLayer();
		try {
			return layer != null && (layer.getShapeType() == type || layer.getShapeType() == 0);
		} catch (ReadException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Shows the vertices, and the geometry of that type they make, over the map.
	 */
	protected void drawVertices(int type) {
		GraphicLayer graphics = getMapControl().getMapContext().getGraphicsLayer();
		graphics.removeGraphics(DRAWING);
		if (symbolId < 0) {
			symbolId = graphics.addSymbol(MapContextLocator.getSymbolManager().createSymbol(type, DRAWING_COLOR));
		}
		GeometryManager gm = GeometryLocator.getGeometryManager();
		try {
			for (int i = 0; i < vertices.size(); i++) {
				Point2D p = (Point2D) vertices.get(i);
				graphics.addGraphic(DRAWING, gm.createPoint(p.getX(), p.getY(), Geometry.SUBTYPES.GEOM2D), symbolId);
			}
			if (vertices.size() > 1) {
				graphics.addGraphic(DRAWING, createGeometry(type, null), symbolId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With at least min vertices, the geometry of that type they make becomes a new feature of
	 * the editing layer; the vertices and their drawing are cleared.
	 */
	protected void insertGeometry(int type, int min) {
		getMapControl().getMapContext().getGraphicsLayer().removeGraphics(DRAWING);
		FLyrVect layer = getEditingLayer();
		if (layer != null && vertices.size() >= min) {
			try {
				FeatureStore store = layer.getFeatureStore();
				EditableFeature feature = store.createNewFeature();
				feature.set(store.getDefaultFeatureType().getDefaultGeometryAttributeName(),
						createGeometry(type, getCT(getViewPort().getProjection(), layer.getProjection())));
				store.insert(feature);
				getMapControl().setDirty();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		vertices.clear();
	}

	/**
	 * The geometry of that type through the vertices, converted by ct when it is not null.
	 */
	private Geometry createGeometry(int type, ICoordTrans ct) throws Exception {
		GeneralPathX path = new GeneralPathX();
		Point2D p = null;
		for (int i = 0; i < vertices.size(); i++) {
			p = (Point2D) vertices.get(i);
			if (ct != null) p = ct.convert(p, null);
			if (i == 0) path.moveTo(p.getX(), p.getY());
			else path.lineTo(p.getX(), p.getY());
		}
		GeometryManager gm = GeometryLocator.getGeometryManager();
		if (type == Geometry.TYPES.POINT) {
			return gm.createPoint(p.getX(), p.getY(), Geometry.SUBTYPES.GEOM2D);
		} else if (type == Geometry.TYPES.CURVE) {
			return gm.createCurve(path, Geometry.SUBTYPES.GEOM2D);
		}
		path.closePath();
		return gm.createSurface(path, Geometry.SUBTYPES.GEOM2D);
	}

	/**
	 * From one coordinate system to the other; null when there is nothing to convert.
	 */
	private static ICoordTrans getCT(IProjection from, IProjection to) {
		if (from == null || to == null || from.getAbrev().equals(to.getAbrev())) {
			return null;
		}
		return from.getCT(to);
	}
}
