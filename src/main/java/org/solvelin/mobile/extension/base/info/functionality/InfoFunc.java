/*
 * Turns a map click into a map point and widens it to a tolerance square with getRectangle. It
 * asks each vector layer, through getFeatures, for the features that square intersects. For each
 * hit it appends the layer name and one "name: value" line per non-geometry attribute, then shows
 * all the text in one message box. PointSelectionFunc and RectangleSelectionFunc reuse the static
 * getRectangle and getFeatures for selection.
 */
package org.solvelin.mobile.extension.base.info.functionality;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.solvelin.fmap.dal.feature.Feature;
import org.solvelin.fmap.dal.feature.FeatureAttributeDescriptor;
import org.solvelin.fmap.dal.feature.FeatureSet;
import org.solvelin.fmap.dal.feature.FeatureType;
import org.solvelin.fmap.dal.feature.impl.DefaultFeatureQuery;
import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.geom.GeometryLocator;
import org.solvelin.fmap.geom.primitive.GeneralPathX;
import org.solvelin.fmap.mapcontext.ViewPort;
import org.solvelin.fmap.mapcontext.layers.vectorial.FLyrVect;
import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.graphicLayer.IntersectsGeometryEvaluatorCdc;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControlLocator;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.tools.dispose.DisposableIterator;
import org.osgi.framework.ServiceReference;

/**
 * A click on the map shows, in a message, the attributes of the features of the vector layers
 * under it.
 */
public class InfoFunc extends Functionality {

	@Override
	public void configure() {
	}
	
	/**
	 * Nothing is shown when no feature is under the click.
	 */
	@Override
	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
		// The click arrives in screen coordinates; toMapPoint converts it so the square lies in
		// the view's coordinate system.
		ViewPort vp = getMapControl().getViewPort();
		Rectangle2D r = getRectangle(vp.toMapPoint(event.getX(), event.getY()), vp);
		StringBuffer msg = new StringBuffer();
		try {
			for (int i = 0; i < getMapControl().getLayers().size(); i++) {
				if (!(getMapControl().getLayers().get(i) instanceof FLyrVect)) continue;
				FLyrVect lyr = (FLyrVect) getMapControl().getLayers().get(i);
				// Descriptors are read once per layer and give the names of the values fetched
				// from each feature.
				FeatureAttributeDescriptor[] attrs = lyr.getFeatureStore().getDefaultFeatureType().getAttributeDescriptors();
				DisposableIterator it = getFeatures(lyr, r, vp).fastIterator();
				while (it.hasNext()) {
					Feature f = (Feature) it.next();
					// The layer name heads every feature, so two hits in one layer repeat it.
					msg.append(lyr.getName()).append('\n');
					for (int j = 0; j < attrs.length; j++) {
						// Geometry is skipped by the value's runtime type; a null value is not a
						// Geometry and is appended as the text null.
						if (f.get(attrs[j].getName()) instanceof Geometry) continue;
						msg.append(attrs[j].getName()).append(": ").append(f.get(attrs[j].getName())).append('\n');
					}
				}
				it.dispose();
			}
		} catch (Exception e) {
			// A failing layer ends the loop, but the text gathered so far is still shown.
			e.printStackTrace();
		}
		if (msg.length() > 0)
			MessageBox.showDialog(false, bc, msg.toString(), null, 4, 1);
	}

	/**
	 * The square around a map point p within the map control's tolerance.
	 */
	public static Rectangle2D getRectangle(Point2D p, ViewPort vp) {
		// Dividing the tolerance by the transform's x scale gives map units; a tolerance of 4 at
		// scale 2 gives d = 2, a square 4 units wide centred on p.
		double d = MapControlLocator.getMapControlManager().getTolerance() / vp.getAffineTransform().getScaleX();
		return new Rectangle2D.Double(p.getX() - d, p.getY() - d, 2 * d, 2 * d);
	}

	/**
	 * The features of lyr that the rectangle r, in the view's coordinate system, touches.
	 */
	public static FeatureSet getFeatures(FLyrVect lyr, Rectangle2D r, ViewPort vp) throws Exception {
		FeatureType type = lyr.getFeatureStore().getDefaultFeatureType();
		DefaultFeatureQuery query = new DefaultFeatureQuery();
		query.setFilter(new IntersectsGeometryEvaluatorCdc(GeometryLocator.getGeometryManager().createSurface(
				new GeneralPathX(r), Geometry.SUBTYPES.GEOM2D), vp.getProjection(), type,
				type.getDefaultGeometryAttributeName()));
		return lyr.getFeatureStore().getFeatureSet(query);
	}

	@Override
	public boolean execution(ServiceReference solveLinMobileRef) {
		return true;
	}

}
