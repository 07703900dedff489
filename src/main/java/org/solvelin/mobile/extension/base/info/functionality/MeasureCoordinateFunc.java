package org.solvelin.mobile.extension.base.info.functionality;

import java.awt.geom.Point2D;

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
 * A click on the map shows the point's coordinates in the view's coordinate system in the status
 * bar: degrees when it is geographic, else metres.
 */
public class MeasureCoordinateFunc extends Functionality {

	private StatusBarDescription barDescription;

	private StatusBarLabel xLabel;

	private StatusBarLabel yLabel;

	@Override
	public void configure() {
	}
	
	@Override
	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
		Point2D p = getMapControl().getViewPort().toMapPoint(event.getX(), event.getY());
		boolean projected = getMapControl().getViewPort().getProjection().isProjected();
		String unit = projected ? " m" : " \u00ba";
		xLabel.setText(Messages.getText("MeasureCoordinateFunc.0") + " " + Utils.getFormattedDouble(p.getX(), projected ? 2 : 6) + unit);
		yLabel.setText(Messages.getText("MeasureCoordinateFunc.1") + " " + Utils.getFormattedDouble(p.getY(), projected ? 2 : 6) + unit);
	}
	
	/**
	 * Adds the coordinates bar, built once, to the status bar; its labels show "..." until the
	 * first click.
	 */
	@Override
	public boolean execution(ServiceReference solveLinMobileRef) {
		if (barDescription == null) {
			xLabel = new StatusBarLabel("");
			yLabel = new StatusBarLabel("");
			barDescription = new StatusBarDescription(1, getClass().getName());
			barDescription.add(new Integer(50), xLabel);
			barDescription.add(new Integer(50), yLabel);
		}
		xLabel.setText("...");
		yLabel.setText("...");
		getStatusBarManager().addStatusBar(barDescription);
		return true;
	}

	private StatusBarManager getStatusBarManager() {
		return (StatusBarManager) ((ISolveLinContext) bc.getService(solveLinMobileRef)).getStatusBarManager();
	}

	/**
	 * Removes the coordinates bar.
	 */
	@Override
	public void stop() {
		super.stop();
		if (barDescription != null)
			getStatusBarManager().removeStatusBar(barDescription);
	}
}
