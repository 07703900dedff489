/*
 * A line geometry over the caller's path, reported as TYPES.CURVE; the path is not copied.
 */
package org.solvelin.fmap.geom.impl;

import org.solvelin.fmap.geom.primitive.Curve;
import org.solvelin.fmap.geom.primitive.GeneralPathX;

public class DefaultCurve extends AbstractGeometry implements Curve {

	public DefaultCurve(GeneralPathX path) {
		super(path);
	}

	public int getType() {
		return TYPES.CURVE;
	}
}
