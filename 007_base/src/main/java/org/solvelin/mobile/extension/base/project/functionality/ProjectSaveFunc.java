package org.solvelin.mobile.extension.base.project.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.osgi.framework.ServiceReference;

/**
 * Saves the changes of the current project without asking for a path or name
 * 
 *
 */
public class ProjectSaveFunc extends Functionality{
	
	
	/* (non-Javadoc)
	 * @see org.solvelin.mobile.core.concepts.Functionality#configure()
	 */
	public void configure() {
		
	}

	
	/**
	 * This stops the functionality and reports success without writing anything. False comes back
	 * only if stop throws.
	 */
	public boolean execution(ServiceReference solveLinMobileRef){
		try{
			
			//TODO Save current project changes
			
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
