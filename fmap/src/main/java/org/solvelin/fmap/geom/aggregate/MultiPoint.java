/*
 * A MultiPrimitive that also hands out its primitives as Points by index.
 */
package org.solvelin.fmap.geom.aggregate;

import org.solvelin.fmap.geom.primitive.Point;

public interface MultiPoint extends MultiPrimitive {

	public Point getPointAt(int index);
}
