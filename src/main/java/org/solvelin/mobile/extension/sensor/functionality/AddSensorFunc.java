/*
 * Functionality that builds an AddSensorDialog with the bundle context, shows it, and then stops
 * itself. It returns true, or false if building or showing the dialog threw, and it stops in both
 * cases. Configuration, mouse events and table-of-contents updates do nothing.
 */
package org.solvelin.mobile.extension.sensor.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.sensor.dialog.AddSensorDialog;
import org.osgi.framework.ServiceReference;

public class AddSensorFunc  extends Functionality {

	public AddSensorFunc() {
		super();
	}

	public void configure() {
		
	}

	public boolean execution(ServiceReference solveLinMobileRef) {
		
		try {
			AddSensorDialog dialog = new AddSensorDialog(this.bc);
			dialog.showDialog();
			this.stop();
			return true;
		} catch (Exception e) {
			this.stop();
			return false;
		}
	}

	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
	}


	public void updateTOC() {
	}
}
