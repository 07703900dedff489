package org.solvelin.fmap.geom.aggregate;

import org.solvelin.fmap.geom.Geometry;

/**
 * A geometry made of several primitives.
 */
public interface MultiPrimitive extends Geometry {

	public int getPrimitivesNumber();

	public Geometry getPrimitiveAt(int index);
}
