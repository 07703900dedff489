package org.solvelin.mobile.extension.base.info.functionality;

import java.awt.geom.Point2D;

import org.solvelin.fmap.mapcontext.ViewPort;
import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.editing.functionality.SelectablePoint;
import org.osgi.framework.ServiceReference;

/**
 * A click on the map selects the features under it.
 */
public class PointSelectionFunc extends Functionality implements SelectablePoint {

	@Override
	public void configure() {
	}

	@Override
	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
		selectWithPoint(getMapControl().getViewPort().toMapPoint(event.getX(), event.getY()));
	}

	/**
	 * The features of each vector layer within the map control's tolerance of p, a point in the
	 * view's coordinate system, become that layer's selection.
	 */
	public void selectWithPoint(Point2D p) {
		ViewPort vp = getMapControl().getViewPort();
		RectangleSelectionFunc.select(getMapControl(), InfoFunc.getRectangle(p, vp));
	}
	
	@Override
	public boolean execution(ServiceReference solveLinMobileRef) {
		return true;
	}

}
