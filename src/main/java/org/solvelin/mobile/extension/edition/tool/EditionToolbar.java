package org.solvelin.mobile.extension.edition.tool;

import org.solvelin.mobile.core.concepts.DefaultToolBar;

/**
 * A toolbar type that adds no members beyond those of DefaultToolBar.
 */
public class EditionToolbar extends DefaultToolBar
{
}
