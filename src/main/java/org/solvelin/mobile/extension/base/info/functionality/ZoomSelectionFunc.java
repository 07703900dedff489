/*
 * Zooms the view to the current selection. Execution unions the envelopes of the selected features
 * in each vector layer and converts that union into the view's projection when the two differ. It
 * then merges the unions into one extent and sets it on the view. Mouse events are ignored, and
 * the action runs once and stops.
 */
package org.solvelin.mobile.extension.base.info.functionality;

import java.awt.geom.Rectangle2D;

import org.cresques.cts.IProjection;
import org.solvelin.fmap.dal.feature.Feature;
import org.solvelin.fmap.geom.primitive.Envelope;
import org.solvelin.fmap.mapcontext.ViewPort;
import org.solvelin.fmap.mapcontext.layers.vectorial.FLyrVect;
import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.tools.dispose.DisposableIterator;
import org.osgi.framework.ServiceReference;

public class ZoomSelectionFunc extends Functionality {

	@Override
	public void configure() {
	}

	/**
	 * Fits the view to the envelope of the selected features of every vector layer (a single
	 * point is centred at the current scale; with nothing selected the view stays) and stops;
	 * returns false only if that throws, after printing the trace.
	 */
	@Override
	public boolean execution(ServiceReference solveLinMobileRef) {
		try {
			MapControl map = getMapControl();
			ViewPort vp = map.getViewPort();
			// Stays null until some layer has a selected feature, which leaves the view as it was.
			Rectangle2D extent = null;
			for (int i = 0; i < map.getLayers().size(); i++) {
				if (!(map.getLayers().get(i) instanceof FLyrVect)) continue;
				FLyrVect lyr = (FLyrVect) map.getLayers().get(i);
				Envelope r = null;
				DisposableIterator it = lyr.getFeatureStore().getFeatureSelection().fastIterator();
				while (it.hasNext()) {
					Envelope env = ((Feature) it.next()).getDefaultGeometry().getEnvelope();
					if (r == null) r = env; else r.add(env);
				}
				it.dispose();
				if (r == null) continue;
				IProjection proj = lyr.getProjection();
				// Projections are compared by abbreviation; nothing is converted when either is
				// null.
				if (proj != null && vp.getProjection() != null && !proj.getAbrev().equals(vp.getProjection().getAbrev()))
					r = r.convert(proj.getCT(vp.getProjection()));
				if (extent == null) extent = r; else extent.add(r);
			}
			// A lone point gives a zero-size extent; a point at (100, 200) with a current 50 by 40
			// extent gives a new one starting at (75, 180), 50 by 40, centred on the point.
			if (extent != null && extent.getWidth() == 0 && extent.getHeight() == 0) {
				Rectangle2D old = vp.getAdjustedExtent();
				extent = new Rectangle2D.Double(extent.getX() - old.getWidth() / 2, extent.getY() - old.getHeight() / 2,
						old.getWidth(), old.getHeight());
			}
			if (extent != null)
				vp.setExtent(extent, true);
			super.stop();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onNewMouseEventListened(ISolveLinMouseEvent event) {		
	}

}
