/*
 * Gives access to the host's view port, map control, main frame and status bar manager, all typed
 * as Object, so callers must cast.
 */
package org.solvelin.mobile.core.interfaces;

public interface ISolveLinContext {

	
	public Object getViewPort();
	
	public Object getMET();
	
	public Object getMapControl();
	
	public Object getMainFrame();

	public Object getStatusBarManager();
	
	 
	
}
