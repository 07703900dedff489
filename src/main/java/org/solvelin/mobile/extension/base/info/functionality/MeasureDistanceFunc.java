package org.solvelin.mobile.extension.base.info.functionality;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.Vector;

import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.geom.GeometryLocator;
import org.solvelin.fmap.geom.GeometryManager;
import org.solvelin.fmap.geom.primitive.GeneralPathX;
import org.solvelin.fmap.mapcontext.MapContextLocator;
import org.solvelin.fmap.mapcontext.layers.vectorial.GraphicLayer;
import org.solvelin.i18n.Messages;
import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.base.layer.raster.Utils;
import org.solvelin.mobile.ui.awt.statusbar.StatusBarDescription;
import org.solvelin.mobile.ui.awt.statusbar.StatusBarLabel;
import org.solvelin.mobile.ui.awt.statusbar.StatusBarManager;
import org.osgi.framework.ServiceReference;

/**
 * Each click on the map adds a point; the status bar shows the length of the line through the
 * points, in metres (great-circle metres when the view is geographic), and the line is drawn on
 * the map until the tool stops.
 */
public class MeasureDistanceFunc extends Functionality {

	/* mean radius of the Earth, in metres */
	protected static final double EARTH_RADIUS = 6371000;

	private static int symbolId = -1;

	/* the clicked points, in the view's coordinate system */
	protected Vector points = new Vector();

	private StatusBarDescription barDescription;

	private StatusBarLabel label;

	@Override
	public void configure() {
	}

	/**
	 * Starts a new measure and shows its status bar, built once.
	 */
	@Override
	public boolean execution(ServiceReference solveLinMobileRef) {
		points.clear();
		if (barDescription == null) {
			label = new StatusBarLabel("");
			barDescription = new StatusBarDescription(1, getClass().getName());
			barDescription.add(new Integer(100), label);
		}
		label.setText(getText());
		getStatusBarManager().addStatusBar(barDescription);
		return true;
	}

	@Override
	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
		points.add(getMapControl().getViewPort().toMapPoint(event.getX(), event.getY()));
		label.setText(getText());
		GraphicLayer grf = getMapControl().getMapContext().getGraphicsLayer();
		if (symbolId < 0)
			symbolId = grf.addSymbol(MapContextLocator.getSymbolManager().createSymbol(Geometry.TYPES.CURVE, Color.RED));
		grf.removeGraphics(getClass().getName());
		try {
			GeometryManager gm = GeometryLocator.getGeometryManager();
			GeneralPathX path = new GeneralPathX();
			for (int i = 0; i < points.size(); i++) {
				Point2D p = (Point2D) points.get(i);
				grf.addGraphic(getClass().getName(), gm.createPoint(p.getX(), p.getY(), Geometry.SUBTYPES.GEOM2D), symbolId);
				if (i == 0) path.moveTo(p.getX(), p.getY()); else path.lineTo(p.getX(), p.getY());
			}
			if (points.size() > 2 && isClosed()) path.closePath();
			grf.addGraphic(getClass().getName(), gm.createCurve(path, Geometry.SUBTYPES.GEOM2D), symbolId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Whether the drawn line closes back to the first point.
	 */
	protected boolean isClosed() {
		return false;
	}

	/**
	 * The measure shown in the status bar.
	 */
	protected String getText() {
		return Messages.getText("MeasureDistanceFunc.0") + " " + Utils.getFormattedDouble(getMeasure(), 2);
	}

	/**
	 * The length of the line through the points.
	 */
	protected double getMeasure() {
		double d = 0;
		for (int i = 1; i < points.size(); i++) {
			Point2D p = (Point2D) points.get(i - 1), q = (Point2D) points.get(i);
			if (getMapControl().getViewPort().getProjection().isProjected()) {
				d += p.distance(q);
			} else {
				double lat1 = Math.toRadians(p.getY()), lat2 = Math.toRadians(q.getY());
				double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
						* Math.pow(Math.sin(Math.toRadians(q.getX() - p.getX()) / 2), 2);
				d += 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
			}
		}
		return d;
	}

	private StatusBarManager getStatusBarManager() {
		return (StatusBarManager) ((ISolveLinContext) bc.getService(solveLinMobileRef)).getStatusBarManager();
	}

	/**
	 * Removes the status bar and the line.
	 */
	@Override
	public void stop() {
		super.stop();
		if (barDescription != null) {
			getStatusBarManager().removeStatusBar(barDescription);
			getMapControl().getMapContext().getGraphicsLayer().removeGraphics(getClass().getName());
		}
	}
}
