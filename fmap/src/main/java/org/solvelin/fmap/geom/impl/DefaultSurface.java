/*
 * An area geometry over the caller's path, reported as TYPES.SURFACE; the path is not copied.
 */
package org.solvelin.fmap.geom.impl;

import org.solvelin.fmap.geom.primitive.GeneralPathX;
import org.solvelin.fmap.geom.primitive.Surface;

public class DefaultSurface extends AbstractGeometry implements Surface {

	public DefaultSurface(GeneralPathX path) {
		super(path);
	}

	public int getType() {
		return TYPES.SURFACE;
	}
}
