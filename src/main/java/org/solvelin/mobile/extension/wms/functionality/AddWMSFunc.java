package org.solvelin.mobile.extension.wms.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.wms.dialog.AddWMSDialog;
import org.solvelin.mobile.extension.wms.dialog.LayerManagerNotifier;
import org.osgi.framework.ServiceReference;

/**
 * Opens the dialog that adds a layer of a WMS server to the map.
 */
public class AddWMSFunc extends Functionality implements LayerManagerNotifier {

	public AddWMSFunc() {

	}

	public void configure() {

	}

	/**
	 * The dialog reaches the map through solveLinMobileRef, the program's context. Returns false
	 * only when creating or showing the dialog throws.
	 */
	public boolean execution(ServiceReference solveLinMobileRef) {

		try {

			AddWMSDialog dialog = new AddWMSDialog(this, getBundleContext(), solveLinMobileRef);
			dialog.showDialog();
			stop();
			return true;

		} catch (Exception ex) {
			stop();
			return false;
		}

	}

	public void onNewMouseEventListened(ISolveLinMouseEvent e) {

	}

	public void updateTOC() {

	}

}
