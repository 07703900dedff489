/*
 * Opens the application settings dialog through the window manager and stops right away, leaving
 * the dialog open on its own.
 */
package org.solvelin.mobile.extension.base.project.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.base.project.dialog.AppSettingsDialog;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.osgi.framework.ServiceReference;

/**
 * Shows the application settings dialog.
 */
public class SettingsFunc extends Functionality {

	/*
	 * (non-Javadoc)
	 * @see org.solvelin.mobile.core.concepts.Functionality#configure()
	 */
	@Override
	public void configure() {
		
	}

	@Override
	public boolean execution(ServiceReference solveLinMobileRef){
		try{
			// The dialog gets this functionality's bundle and fixed dimensions of 240 and 260.
			AppSettingsDialog asDlg = new AppSettingsDialog(getBundleContext().getBundle(),240,260);
			// WindowManager shows the dialog under the dialog's own title.
			WindowManager.getInstance().show(asDlg, asDlg.getTitle());
			// Stopping here does not close the dialog, which stays on screen.
			super.stop();
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
		
	}
}
