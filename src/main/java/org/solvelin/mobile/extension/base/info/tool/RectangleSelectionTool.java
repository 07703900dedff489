/*
 * Empty subclass of DefaultExclusiveTool that declares no members, so it inherits everything
 * unchanged.
 */
package org.solvelin.mobile.extension.base.info.tool;

import org.solvelin.mobile.core.concepts.DefaultExclusiveTool;

public class RectangleSelectionTool extends DefaultExclusiveTool {

}
