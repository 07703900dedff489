/*
 * Marks a MultiPrimitive of curves; it declares no methods of its own.
 */
package org.solvelin.fmap.geom.aggregate;

public interface MultiCurve extends MultiPrimitive {
}
