/*
 * Opens the GPS activity dialog and links it to the location provider, if one is connected, as
 * both a location listener and a property-change listener. It then registers the dialog with
 * GPSResolutor and shows it.
 */
package org.solvelin.mobile.extension.gps.functionality;

import org.solvelin.location.LocationProvider;
import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.gps.dialog.GPSActivityDialog;
import org.solvelin.mobile.gps.GPSResolutor;
import org.osgi.framework.ServiceReference;

public class GPSActivityFunc extends Functionality {
	
	
	public void configure() {
		
	}

	public boolean execution(ServiceReference solveLinMobileRef) {
		GPSActivityDialog g;
		try {
			g = new GPSActivityDialog(super.getBundleContext());
			// The dialog follows the connected provider, and each one connected later in place
			// of the dialog opened before.
			LocationProvider p = GPSResolutor.getLocationProvider();
			if (p != null) {
				p.addLocationListener(g, 1, -1, -1);
				p.addPropertyChangeListener(g);
			}
			// Removes the listener that GPSResolutor matches to this dialog before adding the
			// dialog, so only one entry for it stays registered.
			GPSResolutor.getListeners().remove(GPSResolutor.getListener(g));
			GPSResolutor.addListener(g);
			g.showDialog();
			// Runs after showDialog returns; any exception on the way prints its stack trace and
			// makes execution report false.
			super.stop();
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
		
	}

}
