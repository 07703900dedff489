package org.solvelin.mobile.extension.gps.functionality;

import org.solvelin.location.Location;
import org.solvelin.location.LocationListener;
import org.solvelin.location.LocationProvider;
import org.solvelin.location.QualifiedCoordinates;
import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.base.layer.raster.Utils;
import org.solvelin.mobile.gps.GPSResolutor;
import org.solvelin.mobile.ui.awt.statusbar.StatusBarDescription;
import org.solvelin.mobile.ui.awt.statusbar.StatusBarLabel;
import org.solvelin.mobile.ui.awt.statusbar.StatusBarManager;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client to obtain the coordinates of a position GPS and to be able to show in
 * the Status Bar.
 */
public class GPSViewCoordinatesFunc extends Functionality implements
	LocationListener {
    
    private static final Logger logger = LoggerFactory.getLogger(GPSViewCoordinatesFunc.class);

    /**
     * Placeholder with zero latitude, longitude and altitude and NaN accuracies, replaced by each
     * fix received while visible.
     */
    private QualifiedCoordinates coordinates = new QualifiedCoordinates(0.0d,
	    0.0d, 0.0f, Float.NaN, Float.NaN);

    protected static final String BAR_ID = "GPSView_Coordinates_BAR_ID";

    private ISolveLinContext gvc;

    private StatusBarDescription barDescription;

    private StatusBarLabel xLabel;

    private StatusBarLabel yLabel;

    private boolean visible = false;

    @Override
    public void configure() {
    }

    /**
     * Method to get the coordinates of a location object provided by GPS and
     * update the Status bar with them.
     * 
     * @param provider
     *            Location Provider
     * @param location
     *            location object provided by GPS
     */
    @Override
    public void locationUpdated(LocationProvider provider, Location location) {
	// Solo visualizo las coordenadas por el StatusBar si
	// la opcion Visible esta activada
	if (visible && location.getQualifiedCoordinates() != null) {
	    // Updates arriving while hidden are ignored, so the last shown fix stays stored until the
	    // next visible update.
	    this.coordinates = location.getQualifiedCoordinates();

	    // Longitude feeds the x label and latitude the y label, each followed by a space and a
	    // degree sign.
	    String longitude = Utils.getFormattedDouble(coordinates
		    .getLongitude(), 6, false)
		    + " " + "\u00ba";
	    String latitude = Utils.getFormattedDouble(coordinates.getLatitude(),
		    6, false)
		    + " " + "\u00ba";
	    // The existing labels are updated in place so the instances already held by barDescription
	    // show the new text.
	    if (xLabel == null)
		xLabel = new StatusBarLabel(longitude);
	    else
		xLabel.setText(longitude);

	    if (yLabel == null)
		yLabel = new StatusBarLabel(latitude);
	    else
		yLabel.setText(latitude);

	    // The bar is built only once; both labels are added with the same value 50.
	    if (barDescription == null) {
		barDescription = new StatusBarDescription(0,
			BAR_ID);
		barDescription.add(new Integer(50), xLabel);
		barDescription.add(new Integer(50), yLabel);
	    }
	}

    }

    /**
     * Method that toggles the visibility of the coordinates, adds the
     * coordinates bar to the Status Bar and registers as location listener.
     * 
     * @param solveLinMobileRef
     *            reference to the solveLin Mobile context service
     * @return boolean
     */
    @Override
    public boolean execution(ServiceReference solveLinMobileRef) {

	try {

	    // Each execution flips visibility, so the first run turns the coordinates on and the next
	    // one turns them off.
	    if (!visible)
		visible = true;
	    else
		visible = false;

	    gvc = (ISolveLinContext) this.bc.getService(solveLinMobileRef);

	    // Labels show "..." until the next location update replaces them.
	    if (xLabel == null)
		xLabel = new StatusBarLabel("...");
	    else
		xLabel.setText("...");

	    if (yLabel == null)
		yLabel = new StatusBarLabel("...");
	    else
		yLabel.setText("...");

	    if (barDescription == null) {
		barDescription = new StatusBarDescription(0,
			BAR_ID);
		barDescription.add(new Integer(50), xLabel);
		barDescription.add(new Integer(50), yLabel);
	    }

	    StatusBarManager sbm = (StatusBarManager) gvc.getStatusBarManager();
	    // The same barDescription is handed to the manager on every execution.
	    sbm.addStatusBar(barDescription);
	    // Registro el GPSViewCoordinatesFunc como listener para
	    // recibir actualizaciones de la ubicacion del receptor GPS
	    LocationProvider provider = GPSResolutor.getLocationProvider();

	    // Without a provider the bar stays at "..." until one is connected.
	    if (provider != null)
		provider.addLocationListener(this, 1, -1, -1);
	    // Registered, it follows each provider connected later.
	    if (!GPSResolutor.existListener(this))
		GPSResolutor.addListener(this);

	    return true;
	} catch (Exception e) {
	    // On failure the visibility toggle above is kept and false is returned.
	    logger.error("GPS VIEW COORDINATES ERROR : \n"
		    + e.fillInStackTrace().toString());
	    return false;
	}
    }

    /**
     * Method that is executed when click in stop of the extension.
     */
    @Override
    public void stop() {
	super.stop();
	// With visible false, any later locationUpdated call leaves the labels untouched.
	visible = false;

	// gvc is only set by execution, so stopping before any execution logs an error instead of
	// removing the bar.
	if (gvc != null) {
	    // Elimino el status bar de la lista del manager
	    if (!((StatusBarManager) gvc.getStatusBarManager())
		    .removeStatusBar(barDescription))
		logger.error("Could not remove status bar GPSViewCoordinatesFunc (not found?)");
	} else {
	    logger.error("Could not remove status bar GPSViewCoordinatesFunc: ISolveLinContext is NULL");
	}
    }

    @Override
    public void onNewMouseEventListened(ISolveLinMouseEvent event) {
    }

    @Override
    public void providerStateChanged(LocationProvider provider, int newState) {

    }

}
