package org.solvelin.mobile.extension.base.info.functionality;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.solvelin.fmap.dal.feature.Feature;
import org.solvelin.fmap.dal.feature.FeatureSelection;
import org.solvelin.fmap.mapcontext.layers.vectorial.FLyrVect;
import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.tools.dispose.DisposableIterator;
import org.osgi.framework.ServiceReference;
import org.zaval.lw.event.LwMouseEvent;

/**
 * Pressing, dragging and releasing on the map selects the features that the rectangle from the
 * press to the release touches.
 */
public class RectangleSelectionFunc extends Functionality {

	/* the map point pressed */
	private Point2D pressed;

	@Override
	public void configure() {
	}
	
	@Override
	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
		Point2D p = getMapControl().getViewPort().toMapPoint(event.getX(), event.getY());
		if (event.getID() == LwMouseEvent.MOUSE_PRESSED) {
			pressed = p;
		} else if (pressed != null) {
			Rectangle2D r = new Rectangle2D.Double(pressed.getX(), pressed.getY(), 0, 0);
			r.add(p);
			select(getMapControl(), r);
			pressed = null;
		}
	}

	/**
	 * The features of each vector layer that the rectangle r, in the view's coordinate system,
	 * touches become that layer's selection, and the map is drawn again.
	 */
	public static void select(MapControl map, Rectangle2D r) {
		try {
			for (int i = 0; i < map.getLayers().size(); i++) {
				if (!(map.getLayers().get(i) instanceof FLyrVect)) continue;
				FLyrVect lyr = (FLyrVect) map.getLayers().get(i);
				FeatureSelection selection = lyr.getFeatureStore().getFeatureSelection();
				selection.deselectAll();
				DisposableIterator it = InfoFunc.getFeatures(lyr, r, map.getViewPort()).fastIterator();
				while (it.hasNext())
					selection.select((Feature) it.next());
				it.dispose();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		map.setDirty();
	}

	@Override
	public boolean execution(ServiceReference solveLinMobileRef) {
		return true;
	}

}
