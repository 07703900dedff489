package org.solvelin.mobile.extension.base.project.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.project.Project;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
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
	 * Empties the map's project: it has no file and no description until they are given in the
	 * project's properties or by saving it. False comes back only on an exception.
	 */
	public boolean execution(ServiceReference solveLinMobileRef){
		try{
			Project pr = ((MapControl) ((ISolveLinContext) bc.getService(solveLinMobileRef)).getMapControl()).getProject();
			pr.setProjectFile(null);
			pr.setDescription("");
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
