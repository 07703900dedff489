package org.solvelin.fmap.geom.primitive;

import org.solvelin.fmap.geom.Geometry;

/**
 * A line: open paths.
 */
public interface Curve extends Geometry {
}
