/*
 * Opens the waypoint editing dialog over the map. execution looks up the context service from bc
 * with the given reference, casts its map control, and writes the control's width and height into
 * the shared GPS configuration. It then creates an EditWaypointsDialog over the map's graphics
 * layer and the control and shows it. Any exception is logged and reported as false, while stop
 * only runs the base behaviour.
 */
package org.solvelin.mobile.extension.gps.functionality;

import org.solvelin.fmap.mapcontext.layers.vectorial.GraphicLayer;
import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.gps.Activator;
import org.solvelin.mobile.extension.gps.dialog.EditWaypointsDialog;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GPSEditWaypointFunc extends Functionality {

	private ISolveLinContext gvc;
	private MapControl mc;
	private GraphicLayer grf;
	private EditWaypointsDialog editWayPointsDialog;
	private static final Logger logger = LoggerFactory.getLogger(GPSEditWaypointFunc.class);

	public void configure() {

	}

	public boolean execution(ServiceReference solveLinMobileRef) {
		try {
			gvc = (ISolveLinContext) bc.getService(solveLinMobileRef);
			mc = (MapControl) gvc.getMapControl();
			Activator.gpsConfigData.setScreenWidth(mc.getSize().width);
			Activator.gpsConfigData.setScreenHeight(mc.getSize().height);
			grf = mc.getMapContext().getGraphicsLayer();
			// A new dialog is created on every execution, so the field always refers to the most
			// recently shown one.
			editWayPointsDialog = new EditWaypointsDialog(getBundleContext(),
					grf, mc);
			editWayPointsDialog.showDialog();

			return true;
		} catch (Exception e) {
			logger.error("GPS WAYPOINT ERROR : \n"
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
