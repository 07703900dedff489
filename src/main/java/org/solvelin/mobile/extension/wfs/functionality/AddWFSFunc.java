/*
 * Opens the dialog for adding a WFS layer, passing this object as the layer-manager notifier along
 * with the bundle context and the given service reference.
 */
package org.solvelin.mobile.extension.wfs.functionality;

import java.util.Random;

import org.solvelin.fmap.dal.feature.FeatureStore;
import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.wfs.dialog.AddWFSDialog;
import org.solvelin.mobile.extension.wfs.dialog.LayerManagerNotifier;
import org.osgi.framework.ServiceReference;

public class AddWFSFunc extends Functionality implements LayerManagerNotifier {

	private Random								rnd		= new Random(System.currentTimeMillis());

	private FeatureStore						store;

	public AddWFSFunc() {

	}

	/**
	 * Initialize this functionality. Helps prepare the functionality before
	 * starting it.
	 * 
	 */
	public void configure() {

	}


	/**
	 * Returns true once the dialog call returns, or false if creating or showing it throws.
	 */
	public boolean execution(ServiceReference solveLinMobileRef) {

		try {

			AddWFSDialog dialog = new AddWFSDialog(this, getBundleContext(), solveLinMobileRef);
			dialog.showDialog();
			stop();
			return true;

		} catch (Exception ex) {
			// Stopping here too leaves the functionality stopped after a failure.
			stop();
			return false;
		}

	}


	public void onNewMouseEventListened(ISolveLinMouseEvent e) {

	}


	/**
	 * Has an empty body, so update requests have no effect here.
	 */
	public void updateTOC() {

	}

}
