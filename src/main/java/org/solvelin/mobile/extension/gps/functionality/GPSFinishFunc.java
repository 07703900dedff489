/*
 * Builds the finish-point dialog from the bundle context, shows it, then stops this functionality.
 * If building or showing the dialog throws, the stack trace is printed and execution returns
 * false.
 */
package org.solvelin.mobile.extension.gps.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.gps.dialog.FinishPointDialog;
import org.osgi.framework.ServiceReference;

public class GPSFinishFunc extends Functionality {
	

	
	public void configure() {
		
	}

	public boolean execution(ServiceReference solveLinMobileRef) {
		FinishPointDialog f;
		try{
			f=new FinishPointDialog(super.getBundleContext());
			f.showDialog();
			super.stop();
			return true;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	
	}

	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
		
	}

}
