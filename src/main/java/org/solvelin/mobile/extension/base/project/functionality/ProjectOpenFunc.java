/*
 * Lets the user pick a project file and loads it into the project of the map shown by the
 * program's context. execution only opens a file chooser, filtered to project files, with this
 * object as its listener, and stops at once. The chooser later calls fileSelected with the chosen
 * path. That method finds the project through the inherited bundle context and context reference,
 * reads its saved state from the file and records the file on the project.
 */
package org.solvelin.mobile.extension.base.project.functionality;

import java.io.File;
import java.io.FileInputStream;

import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.project.Project;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.lw.FileChooserDialog;
import org.solvelin.mobile.ui.lw.FileChooserListener;
import org.solvelin.mobile.ui.lw.UIConstants;
import org.solvelin.tools.ToolsLocator;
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

	
	/**
	 * The chooser gets this object as its listener, so the chosen path comes back through
	 * fileSelected.
	 */
	public boolean execution(ServiceReference solveLinMobileRef){
		try{
			FileChooserDialog f = new FileChooserDialog(this, null, new String[][]{UIConstants.FILTER_GVM}); 
			f.showDialog();
			super.stop();
			return true;
			
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
	}

	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
		
	}

	
	/**
	 * Loads the chosen project file into the map's project, which then has that file.
	 */
	public void fileSelected(String path) {
		try {
			// The project is reached from the context service's map control, not held in a field.
			Project pr = ((MapControl) ((ISolveLinContext) bc.getService(solveLinMobileRef)).getMapControl()).getProject();
			FileInputStream in = new FileInputStream(path);
			// The stream is closed in the finally block even when reading or restoring the state
			// throws.
			try {
				pr.loadFromState(ToolsLocator.getPersistenceManager().loadState(in));
			} finally {
				in.close();
			}
			// The project's file is set only after loading succeeds; on an exception the trace is
			// printed and the project file is left as it was.
			pr.setProjectFile(new File(path));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
