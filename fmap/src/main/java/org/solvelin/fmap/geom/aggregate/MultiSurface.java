/*
 * Marks a MultiPrimitive of surfaces; it declares no methods of its own.
 */
package org.solvelin.fmap.geom.aggregate;

public interface MultiSurface extends MultiPrimitive {
}
