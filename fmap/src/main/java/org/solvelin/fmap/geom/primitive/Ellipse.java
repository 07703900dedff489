/*
 * Marks a Surface; it declares no methods of its own.
 */
package org.solvelin.fmap.geom.primitive;

public interface Ellipse extends Surface {
}
