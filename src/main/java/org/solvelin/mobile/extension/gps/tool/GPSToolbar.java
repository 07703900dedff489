/*
 * Adds nothing to DefaultToolBar; all its behaviour is inherited.
 */
package org.solvelin.mobile.extension.gps.tool;

import org.solvelin.mobile.core.concepts.DefaultToolBar;

public class GPSToolbar extends DefaultToolBar {

}
