package org.solvelin.mobile.extension.base.project.functionality;

import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.osgi.framework.ServiceReference;

/**
 * Save the current project with another name.
 * A name dialog will be shown for defining another name
 * a file dialog for defining another path
 * 
 *
 */
public class ProjectSaveAsFunc extends ProjectSaveFunc{
	
	/* (non-Javadoc)
	 * @see org.solvelin.mobile.core.concepts.Functionality#configure()
	 */
	public void configure() {
				
	}

	
	/**
	 * Asks for a file, whose name gives the project's (ProjectSaveFunc.fileSelected saves it
	 * there), and stops. False comes back only on an exception.
	 */
	public boolean execution(ServiceReference solveLinMobileRef){
		try{
			
			askFile();
					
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
