/*
 * Opens the search dialog, then stops the tool once showDialog returns. Returns true on success,
 * and false only when building or showing the dialog throws, after printing the stack trace.
 */
package org.solvelin.mobile.extension.base.info.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.base.info.dialog.SearchDialog;
import org.osgi.framework.ServiceReference;

public class SearchFunc extends Functionality {

	@Override
	public void configure() {
	}
	
	@Override
	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
	}
	
	@Override
	public boolean execution(ServiceReference solveLinMobileRef) {
		try {
			SearchDialog s = new SearchDialog(getBundleContext());
			s.showDialog();
			super.stop();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
