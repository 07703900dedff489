/*
 * An extension that adds nothing to the behaviour it inherits.
 */
package org.solvelin.mobile.extension.base;

import org.solvelin.mobile.core.concepts.Extension;

public class BaseExtension extends Extension {

}
