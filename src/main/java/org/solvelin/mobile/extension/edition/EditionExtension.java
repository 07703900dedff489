/*
 * An extension type that adds no members of its own to Extension.
 */
package org.solvelin.mobile.extension.edition;

import org.solvelin.mobile.core.concepts.Extension;

public class EditionExtension extends Extension
{
}
