package org.solvelin.fmap.geom.primitive;

import org.solvelin.fmap.geom.Geometry;

/**
 * An area: closed paths, drawn filled.
 */
public interface Surface extends Geometry {
}
