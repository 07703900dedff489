package org.solvelin.mobile.core.concepts;

import org.solvelin.mobile.core.exceptions.SolveLinPropertyNotAttachedException;
import org.solvelin.mobile.core.extensions.interfaces.IToolbar;

/**
 * A tool bar. Tool bars are exclusive among themselves, and a tool bar's functionality is the one
 * registered under its key unless another is set.
 */
public class DefaultToolBar extends DefaultTool implements IToolbar {

	public DefaultToolBar() {
		super();
		setToolType(EXCLUSIVE_TOOL);
	}

	public String getFunctionalityID()
			throws SolveLinPropertyNotAttachedException {
		try {
			return super.getFunctionalityID();
		} catch (SolveLinPropertyNotAttachedException e) {
			return getKey();
		}
	}
}
