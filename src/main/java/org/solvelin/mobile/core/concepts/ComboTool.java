/*
 * Groups several tools under one COMBO_TOOL entry, keeps them in a Vector and takes its own icon
 * from the first one.
 */
package org.solvelin.mobile.core.concepts;

import java.util.Vector;

import org.solvelin.mobile.core.exceptions.SolveLinPropertyNotAttachedException;
import org.solvelin.mobile.core.extensions.interfaces.ITool;
import org.osgi.framework.BundleContext;

public class ComboTool extends DefaultTool {

	/**
	 * Stored as passed, so the caller's Vector is shared; it may be null until addTool creates
	 * one.
	 */
	private Vector tools;
	
	public ComboTool(Vector tools,String toolBarKey,String key, BundleContext bc) {
		super();
		
		super.setToolbarKey(toolBarKey);
		// combo tool type
		super.setToolType(COMBO_TOOL);
		super.setBundleContext(bc);
		super.setKey(key);
		
		this.tools = tools;
		try {
			// An empty or null Vector makes this throw, and the second catch swallows it, leaving
			// the icon unset.
			super.setIcon(((ITool) this.tools.elementAt(0)).getIcon());
		} catch (SolveLinPropertyNotAttachedException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
	}

	public Vector getTools() {
		return tools;
	}

	public void setTools(Vector tools) {
		this.tools = tools;
	}

	public void addTool(ITool tool) {
		if (tools == null) {
			tools = new Vector();
		}
		// Tools already held, by equals, and other combo tools are silently ignored.
		if (!tools.contains(tool)
				&& !(tool instanceof ComboTool)) {
			tools.add(tool);
		}
	}

	public boolean removeTool(ITool tool) {
		if (tools != null) {
			if (tools.contains(tool)) {
				tools.remove(tool);
				return true;
			}
		}
		return false;
	}

	public ITool getToolAt(int index) {
		if (tools != null) {
			// An out-of-range index throws from Vector.get; null is returned only when no Vector
			// is held.
			return (ITool) tools.get(index);
		}
		return null;
	}
}
