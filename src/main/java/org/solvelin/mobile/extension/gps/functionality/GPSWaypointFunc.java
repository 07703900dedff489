package org.solvelin.mobile.extension.gps.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Functionality for GPS waypoints.
 */
public class GPSWaypointFunc extends Functionality {

    private static final Logger logger = LoggerFactory.getLogger(GPSWaypointFunc.class);
    
    @Override
    public void configure() {

    }

    /**
     * Method that is executed when the extension initializes; it only stops
     * the functionality.
     * 
     * @return boolean
     */
    @Override
    public boolean execution(ServiceReference solveLinMobileRef) {

	try {
	    // Execution only stops the functionality and returns true unless that stop throws.
	    super.stop();
	    return true;
	} catch (Exception e) {
	    logger.error("GPS WAYPOINT ERROR : \n" + e.fillInStackTrace().toString());
	    return false;
	}
    }

    @Override
    public void onNewMouseEventListened(ISolveLinMouseEvent event) {
    }

}
