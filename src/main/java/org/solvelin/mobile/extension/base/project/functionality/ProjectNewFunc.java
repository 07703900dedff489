package org.solvelin.mobile.extension.base.project.functionality;

import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.base.project.dialog.ProjectPropertiesDialog;
import org.solvelin.mobile.project.Project;
import org.osgi.framework.ServiceReference;

/**
 * Functionality to create a new project. Define project name.
 * Save the current project before continue.
 * 
 *
 */
public class ProjectNewFunc extends ProjectSaveFunc{
	
	/* (non-Javadoc)
	 * @see org.solvelin.mobile.core.concepts.Functionality#configure()
	 */
	public void configure() {
		
	}

	
	/**
	 * Saves the project when it has a file, as the save tool does, then empties it: it has no
	 * file and no description until they are given in the project's properties, shown next. False
	 * comes back only on an exception.
	 */
	public boolean execution(ServiceReference solveLinMobileRef){
		try{
			Project pr = getProject();
			if (pr.getProjectFile() != null)
				save(pr);
			pr.setProjectFile(null);
			pr.setDescription("");
			new ProjectPropertiesDialog(getBundleContext(), solveLinMobileRef).showDialog();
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
