package org.solvelin.fmap.geom;

import java.awt.geom.AffineTransform;

import org.solvelin.fmap.geom.primitive.Envelope;
import org.solvelin.fmap.geom.primitive.GeneralPathX;

/**
 * A geometry in map coordinates, held as a path.
 */
public interface Geometry {

	/**
	 * Geometry types; the same numbers select the symbol kind in createSymbol.
	 */
	public interface TYPES {
		public final static int POINT = 1;
		public final static int CURVE = 2;
		public final static int SURFACE = 3;
	}

	/**
	 * Coordinate dimensions.
	 */
	public interface SUBTYPES {
		public final static int GEOM2D = 0;
	}

	public int getType();

	/**
	 * A copy that later transforms leave the original unchanged by.
	 */
	public Geometry cloneGeometry();

	/**
	 * Moves every coordinate of this geometry by at.
	 */
	public void transform(AffineTransform at);

	/**
	 * The bounding box.
	 */
	public Envelope getEnvelope();

	public GeneralPathX getGeneralPath();
}
