/*
 * Adds nothing to SwitcherTool; all behaviour comes from the superclass.
 */
package org.solvelin.mobile.extension.gps.tool;

import org.solvelin.mobile.core.concepts.SwitcherTool;

public class GPSViewPositionTool extends SwitcherTool {

}
