package org.solvelin.mobile.extension.base.project.functionality;

import java.io.File;
import java.io.FileOutputStream;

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
 * Saves the changes of the current project without asking for a path or name; a project that
 * has no file yet asks for one first, as save as does.
 * 
 *
 */
public class ProjectSaveFunc extends Functionality implements FileChooserListener{
	
	
	/* (non-Javadoc)
	 * @see org.solvelin.mobile.core.concepts.Functionality#configure()
	 */
	public void configure() {
		
	}

	
	/**
	 * Writes the project to its file and stops. False comes back only on an exception.
	 */
	public boolean execution(ServiceReference solveLinMobileRef){
		try{
			
			Project pr = getProject();
			if (pr.getProjectFile() == null)
				askFile();
			else
				save(pr);
			
			super.stop();
			return true;
			
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
		
	}

	protected Project getProject() {
		return ((MapControl) ((ISolveLinContext) bc.getService(solveLinMobileRef)).getMapControl()).getProject();
	}

	/**
	 * Asks for the project file; fileSelected saves the project there.
	 */
	protected void askFile() {
		FileChooserDialog f = new FileChooserDialog(this, null, new String[][]{UIConstants.FILTER_GVM}, 1);
		f.showDialog();
	}

	/**
	 * The project gets the chosen file, with the .gvm extension added when it is not there, and
	 * is saved in it.
	 */
	public void fileSelected(String path) {
		if (!path.toLowerCase().endsWith(".gvm"))
			path = path + ".gvm";
		Project pr = getProject();
		pr.setProjectFile(new File(path));
		try {
			save(pr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the project's state to its file, replacing what was there.
	 */
	protected void save(Project pr) throws Exception {
		FileOutputStream fos = new FileOutputStream(pr.getProjectFile());
		try {
			ToolsLocator.getPersistenceManager().saveState(ToolsLocator.getPersistenceManager().getState(pr), fos);
		} finally {
			fos.close();
		}
	}
}
