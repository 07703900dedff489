package org.solvelin.fmap.geom.primitive;

import java.awt.Shape;
import java.awt.geom.Path2D;

/**
 * The path of a geometry: moveTo and lineTo in map coordinates.
 */
public class GeneralPathX extends Path2D.Double {

	public GeneralPathX() {
	}

	public GeneralPathX(Shape s) {
		super(s);
	}
}
