/*
 * Keeps the application's tools keyed by functionality ID and listens to each tool's functionality
 * so that starting one exclusive tool stops the others. addTool registers the pool as observer of
 * the tool's functionality. When that functionality starts, taskInited looks the tool up by the
 * task's ID. An exclusive tool then becomes the active one and the other active exclusive tools
 * are stopped, while a run-immediately tool is stopped at once. taskFinished clears the active
 * tool when it ends.
 */
package org.solvelin.mobile.tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.solvelin.mobile.core.exceptions.SolveLinPropertyNotAttachedException;
import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.ITask;
import org.solvelin.mobile.core.extensions.interfaces.ITool;
import org.solvelin.mobile.core.interfaces.TaskStatusListener;

public class ToolPool implements TaskStatusListener {

	/**
	 * Maps functionality ID to tool; addTool ignores a second tool whose ID is already present, so
	 * the first registration wins.
	 */
	HashMap tools=new HashMap();
	/**
	 * The subset of registered tools whose type is EXCLUSIVE_TOOL, scanned by stopExclusiveTools.
	 */
	ArrayList exclusivetools = new ArrayList();
	ITool activeExclusiveTool=null;

	public void addTool(ITool tool) {
		try {
			if (!tools.containsKey(tool.getFunctionalityID())) {
				IFunctionality f = tool.getFuncSolved();
				if (f!=null){
					f.addObserver(this); // observes each of the
										// tools
				}				
				tools.put(tool.getFunctionalityID(), tool);
				if (tool.getToolType()==ITool.EXCLUSIVE_TOOL && !exclusivetools.contains(tool)){
					exclusivetools.add(tool);
				}
			}
		} catch (SolveLinPropertyNotAttachedException e) {
			// Depending on which call threw, the tool may be left unregistered or only partly
			// registered.
			e.printStackTrace();
		}
	}

	public ITool removeTool(String key) {
		ITool tool = (ITool) tools.get(key);
		try {
			if (tool.getToolType()==ITool.EXCLUSIVE_TOOL && exclusivetools.contains(tool)){
				exclusivetools.remove(tool);
			}

		} catch (SolveLinPropertyNotAttachedException e) {
			e.printStackTrace();
		}
		tools.remove(key);
		return tool;
	}

	public ITool getActiveExclusiveTool() {
		return activeExclusiveTool;
	}

	public ITool getTool(String key) {
		return (ITool) tools.get(key);
	}

	public void taskFinished(ITask task) {
		if (task instanceof IFunctionality) {
			ITool tool = (ITool) tools.get(((IFunctionality) task).getID());
			// Identity check; only exclusive tools are ever stored as active, so other tools
			// finishing leave it unchanged.
			if (activeExclusiveTool == tool) {
				activeExclusiveTool = null;
			}

		}
	}

	public void taskInited(ITask task) {

		if (task instanceof IFunctionality) {
			ITool tool = (ITool) tools.get(((IFunctionality) task).getID());
			try {
				switch (tool.getToolType()){
				case ITool.EXCLUSIVE_TOOL:
					// exclusive tool: stops the other exclusive tools
					if (activeExclusiveTool != tool) {
						activeExclusiveTool = tool;
						stopExclusiveTools(tool);
					}
					break;
				case ITool.RUN_INMEDIATELY_TOOL:
					// immediate tool: stops right after starting
					task.stop();
					break;
				default:
					break;
				}
			} catch (SolveLinPropertyNotAttachedException e) {
				e.printStackTrace();
			}
		}
	}
	
	

	private void stopExclusiveTools(ITool exception) {
		Iterator it = exclusivetools.iterator();
		while(it.hasNext()){
			ITool tool=(ITool)it.next();
			if (tool != exception) {
				// Only tools whose functionality reports active are stopped; the tool passed as
				// exception keeps running.
				if (tool.getFuncSolved().isActive()){
					tool.getFuncSolved().stop();
				}
			}			
		}
	}

	public void taskProgress(ITask task, int progress) {
	}

	public boolean hasTools(String toolbarKey) {
		Iterator it=tools.keySet().iterator();
		while (it.hasNext()) {
			ITool t=(ITool)tools.get(it.next());
			try {
				// compareTo returning zero means the keys are equal; a tool whose toolbar key is
				// not attached is skipped and the search goes on.
				if (t.getToolbarKey().compareTo(toolbarKey)==0)
					return true;
			} catch (SolveLinPropertyNotAttachedException e) {
			}
		}
		return false;
	}

}
