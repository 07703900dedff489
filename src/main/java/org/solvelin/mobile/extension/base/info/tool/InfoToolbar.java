/*
 * Empty subclass of DefaultToolBar that declares no members, so it inherits everything unchanged.
 */
package org.solvelin.mobile.extension.base.info.tool;

import org.solvelin.mobile.core.concepts.DefaultToolBar;

public class InfoToolbar extends DefaultToolBar {


}
