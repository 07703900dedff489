package org.solvelin.mobile.extension.base.project.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.osgi.framework.ServiceReference;

/**
 * Functionality to create a new project. Define project name.
 * Save the current project before continue.
 * 
 *
 */
public class ProjectNewFunc extends Functionality{
	
	/* (non-Javadoc)
	 * @see org.solvelin.mobile.core.concepts.Functionality#configure()
	 */
	public void configure() {
		
	}

	
	/**
	 * This only stops the functionality and reports success. False comes back only if stop throws.
	 */
	public boolean execution(ServiceReference solveLinMobileRef){
		try{
			//TODO show name dialog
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
