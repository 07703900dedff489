/*
 * Empty subclass of DefaultTool that declares no members, so it inherits everything unchanged.
 */
package org.solvelin.mobile.extension.base.info.tool;

import org.solvelin.mobile.core.concepts.DefaultTool;

public class ZoomSelectionTool extends DefaultTool {

}
