package org.solvelin.mobile.extension.gps.functionality;

import org.solvelin.location.LocationProvider;
import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.gps.GPSCursor;
import org.solvelin.mobile.gps.GPSResolutor;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client to obtain the current position and to be able to show it on the map.
 */
public class GPSViewPositionFunc extends Functionality {

    /**
     * Created on the first execution and reused on later ones.
     */
    private GPSCursor gpsCursor = null;

    private static final Logger logger = LoggerFactory.getLogger(GPSViewPositionFunc.class);
    
    @Override
    public void configure() {

    }

    /**
     * Method that is executed after the configuration, it displays the cursor
     * with the current position on the Map control.
     * 
     * @return boolean
     */
    @Override
    public boolean execution(ServiceReference solveLinMobileRef) {
	try {
	    // The map control is looked up only when the cursor is first built.
	    if (gpsCursor == null) {
		ISolveLinContext gv = (ISolveLinContext) this.bc.getService(solveLinMobileRef);
		gpsCursor = new GPSCursor((MapControl) gv.getMapControl(), bc
			.getBundle());
	    }
	    // Obtengo el proveedor de ubicación del resolutor
	    // y me registro como listener
	    LocationProvider provider = GPSResolutor.getLocationProvider();
	    // Without a provider the cursor is still shown but gets no position updates until one is
	    // connected.
	    if (provider != null){
		// The cursor receives both location updates and provider property changes.
		provider.addLocationListener(gpsCursor, 1, -1, -1);
		provider.addPropertyChangeListener(gpsCursor);
	    }
	    // Registered, the cursor follows each provider connected later.
	    if (!GPSResolutor.existListener(gpsCursor))
		GPSResolutor.addListener(gpsCursor);
	    gpsCursor.setVisible(true);
	    logger.debug("Cursor shown.");
	    return true;
	} catch (Exception e) {
	    e.printStackTrace();
	    return false;
	}
    }

    /**
     * Method that is executed when the extension finalizes, it hides the cursor
     * on the Map control.
     */
    @Override
    public void stop() {
	super.stop();
	if (gpsCursor == null)
	    return;
	// Hidden first, then detached from the provider's location updates.
	gpsCursor.setVisible(false);
	// Obtengo el proveedor de ubicación del resolutor
	// y quito al gpsCursor de la lista de listener del proveedor
	
	LocationProvider provider = GPSResolutor.getLocationProvider();
	if (provider != null)
	    provider.removeLocationListener(gpsCursor);
	logger.debug("Cursor hidden.");
    }

    @Override
    public void onNewMouseEventListened(ISolveLinMouseEvent event) {
    }
}
