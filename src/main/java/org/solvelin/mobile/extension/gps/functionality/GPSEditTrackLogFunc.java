/*
 * Opens the track-point editing dialog over the map. execution obtains the context service from bc
 * through the given reference, casts its map control, and stores the control's width and height in
 * the shared GPS configuration. It then builds a new EditTrackPointDialog from the map's graphics
 * layer and the control and shows it. Any exception along this path is logged with its trace text
 * and execution returns false.
 */
package org.solvelin.mobile.extension.gps.functionality;

import org.solvelin.fmap.mapcontext.layers.vectorial.GraphicLayer;
import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.gps.Activator;
import org.solvelin.mobile.extension.gps.dialog.EditTrackPointDialog;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GPSEditTrackLogFunc extends Functionality {

    private ISolveLinContext gvc;
    private MapControl mc;
    private GraphicLayer grf;
    private EditTrackPointDialog editTrackpointDialog=null;
    private static final Logger logger = LoggerFactory.getLogger(GPSEditTrackLogFunc.class);

    public void configure() {

    }

    public boolean execution(ServiceReference solveLinMobileRef) {
	try {
	    gvc = (ISolveLinContext) bc.getService(solveLinMobileRef);
	    mc=(MapControl) gvc.getMapControl();
	    Activator.gpsConfigData.setScreenWidth(mc.getSize().width);
	    Activator.gpsConfigData.setScreenHeight(mc.getSize().height);
	    grf=mc.getMapContext().getGraphicsLayer();
	    // Each call replaces editTrackpointDialog with a new dialog; the null initial value is
	    // only seen before the first execution.
	    editTrackpointDialog=new EditTrackPointDialog(getBundleContext(),grf,mc); 
	    editTrackpointDialog.showDialog();
	    return true;
	} catch (Exception e) {
	    logger.error("GPS TRACKLOG ERROR : \n"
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
