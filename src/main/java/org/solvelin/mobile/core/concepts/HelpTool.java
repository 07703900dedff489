package org.solvelin.mobile.core.concepts;

import java.util.Vector;

import org.osgi.framework.BundleContext;

/**
 * The help tool of a tool bar: a combo that lists all the tools of that tool bar.
 */
public class HelpTool extends ComboTool {

	public HelpTool(Vector tools, String toolBarKey, String key,
			BundleContext bc) {
		super(tools, toolBarKey, key, bc);
		setToolType(HELP_TOOL);
	}
}
