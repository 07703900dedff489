package org.solvelin.mobile.extension.base.project.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.osgi.framework.ServiceReference;

/**
 * Save the current project with another name.
 * A name dialog will be shown for defining another name
 * a file dialog for defining another path
 * 
 *
 */
public class ProjectSaveAsFunc extends Functionality{
	
	/* (non-Javadoc)
	 * @see org.solvelin.mobile.core.concepts.Functionality#configure()
	 */
	public void configure() {
				
	}

	
	/**
	 * This stops the functionality and reports success without asking for a name or path. False
	 * comes back only if stop throws.
	 */
	public boolean execution(ServiceReference solveLinMobileRef){
		try{
			
			//TODO Show name dialog
			
			//TODO Show file dialog
					
			//Stop when finish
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
