/*
 * Adds nothing to DefaultTool; all its behaviour is inherited.
 */
package org.solvelin.mobile.extension.gps.tool;

import org.solvelin.mobile.core.concepts.DefaultTool;

public class GPSActivityTool extends DefaultTool {

}
