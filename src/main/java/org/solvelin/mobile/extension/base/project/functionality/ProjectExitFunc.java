package org.solvelin.mobile.extension.base.project.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.osgi.framework.ServiceReference;

/**
 * Exit functionality class
 * 
 * TODO: Functionality to confirm the application exit. Save the loaded project
 */
public class ProjectExitFunc extends Functionality{
	
	
	/* (non-Javadoc)
	 * @see org.solvelin.mobile.core.concepts.Functionality#configure()
	 */
	public void configure() {
			
	}
	
	/**
	 * System.exit(0) ends the VM without saving. The stop and true return run only if exit
	 * returns, and a thrown exception such as a SecurityException yields false.
	 */
	public boolean execution(ServiceReference solveLinMobileRef){
		try{
			//TODO Confirm exit request and save project
			System.exit(0);			
			//If not exit, stop the functionality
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
