/*
 * Opens the route-editing dialog over the map. execution obtains the context service from bc
 * through the given reference, takes its map control, and records the control's current width and
 * height in the shared GPS configuration. It then builds a new EditRoutesDialog over the map's
 * graphics layer and control and shows it. Any exception, including a failed cast, is logged and
 * reported as false.
 */
package org.solvelin.mobile.extension.gps.functionality;

import org.solvelin.fmap.mapcontext.layers.vectorial.GraphicLayer;
import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.gps.Activator;
import org.solvelin.mobile.extension.gps.dialog.EditRoutesDialog;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GPSEditRouteFunc extends Functionality {

	private ISolveLinContext gvc;
	private MapControl mc;
	private GraphicLayer grf;
	private EditRoutesDialog editRouteDialog;
	private static final Logger logger = LoggerFactory.getLogger(GPSEditRouteFunc.class);

	public void configure() {

	}

	public boolean execution(ServiceReference solveLinMobileRef) {
		try {
			gvc = (ISolveLinContext) bc.getService(solveLinMobileRef);
			mc = (MapControl) gvc.getMapControl();
			Activator.gpsConfigData.setScreenWidth(mc.getSize().width);
			Activator.gpsConfigData.setScreenHeight(mc.getSize().height);
			grf = mc.getMapContext().getGraphicsLayer();
			// A new dialog is built on every execution, replacing the reference to any earlier
			// one.
			editRouteDialog = new EditRoutesDialog(getBundleContext(), grf, mc);
			editRouteDialog.showDialog();
			return true;
		} catch (Exception e) {
			logger.error("GPS ROUTE ERROR : \n"
					+ e.fillInStackTrace().toString());
		}
		return false;
	}

	public void stop() {
		super.stop();
	}

	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
	}
}
