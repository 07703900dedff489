package org.solvelin.mobile.core.concepts;

/**
 * A state tool: each click switches its functionality on or off.
 */
public class SwitcherTool extends DefaultTool {

	public SwitcherTool() {
		super();
		setToolType(STATE_TOOL);
	}
}
