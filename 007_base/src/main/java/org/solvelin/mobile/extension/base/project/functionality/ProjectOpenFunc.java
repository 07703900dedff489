package org.solvelin.mobile.extension.base.project.functionality;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.ui.lw.FileChooserDialog;
import org.solvelin.mobile.ui.lw.FileChooserListener;
import org.solvelin.mobile.ui.lw.UIConstants;
import org.osgi.framework.ServiceReference;

/**
 * Opens a file selection dialog for project files
 *
 */
public class ProjectOpenFunc extends Functionality implements FileChooserListener{
	/* (non-Javadoc)
	 * @see org.solvelin.mobile.core.concepts.Functionality#configure()
	 */
	public void configure() {
		
	}

	
	public boolean execution(ServiceReference solveLinMobileRef){
		try{
			//TODO Show load project dialog
// crear un filechooser dialog con los filtros de seleccionar archivo que quiero
			FileChooserDialog f = new FileChooserDialog(this, null, new String[][]{UIConstants.FILTER_GVM}); 
			f.showDialog();
			// The functionality is stopped once showDialog returns, and that does not wait on
			// fileSelected.
			super.stop();
			return true;
			
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
	}

	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
		
	}

	
	public void fileSelected(String path) {
		
		// The chosen path is only printed, and no project is loaded from it.
		System.out.println(path);
	}	
}
