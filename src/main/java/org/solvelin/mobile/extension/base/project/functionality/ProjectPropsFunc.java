package org.solvelin.mobile.extension.base.project.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.base.project.dialog.ProjectPropertiesDialog;
import org.osgi.framework.ServiceReference;

/**
 * Functionality to show solveLin mobile properties dialog.
 * View, data frame, ...
 * 
 *
 */
public class ProjectPropsFunc extends Functionality{
	
	/* (non-Javadoc)
	 * @see org.solvelin.mobile.core.concepts.Functionality#configure()
	 */
	public void configure() {
		
	}

	
	public boolean execution(ServiceReference solveLinMobileRef){
		try{
			
			// The dialog is given this functionality's bundle context and the program's context,
			// where it finds the map. It closes itself through WindowManager on OK or Cancel.
			ProjectPropertiesDialog dlg = new ProjectPropertiesDialog(getBundleContext(), solveLinMobileRef);
			dlg.showDialog();
			
			// This is stopped once showDialog returns, whatever the user later chooses.
			super.stop();
			return true;
			
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
	}

	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
		
	}
	
}
