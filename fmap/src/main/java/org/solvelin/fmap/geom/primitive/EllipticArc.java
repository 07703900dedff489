package org.solvelin.fmap.geom.primitive;

/**
 * Drawn as the area the arc closes.
 */
public interface EllipticArc extends Surface {
}
