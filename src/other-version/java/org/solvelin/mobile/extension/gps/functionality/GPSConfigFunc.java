/*
 * Builds the GPS preferences dialog from the bundle context, shows it, then stops this
 * functionality and returns true. If building or showing the dialog throws, the stack trace is
 * printed and false is returned.
 */
package org.solvelin.mobile.extension.gps.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.gps.dialog.GPSPrefsDialog;
import org.osgi.framework.ServiceReference;

public class GPSConfigFunc extends Functionality {

	
	public void configure() {
		
	}

	public boolean execution(ServiceReference solveLinMobileRef) {
		GPSPrefsDialog d;
		try {
			d = new GPSPrefsDialog(super.getBundleContext());
			d.showDialog();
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
