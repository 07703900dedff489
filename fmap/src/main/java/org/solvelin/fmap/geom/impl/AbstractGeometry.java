/*
 * Keeps a geometry as one GeneralPathX that transform, getEnvelope and getGeneralPath all work on;
 * subclasses give only the type.
 */
package org.solvelin.fmap.geom.impl;

import java.awt.geom.AffineTransform;

import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.geom.primitive.Envelope;
import org.solvelin.fmap.geom.primitive.GeneralPathX;

/**
 * A geometry held as its path.
 */
public abstract class AbstractGeometry implements Geometry, Cloneable {

	protected GeneralPathX path;

	public AbstractGeometry(GeneralPathX path) {
		this.path = path;
	}

	public Geometry cloneGeometry() {
		try {
			AbstractGeometry g = (AbstractGeometry) clone();
			// clone shares the path, so without a new one transforming the copy would move the
			// original.
			g.path = new GeneralPathX(path);
			return g;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.getMessage());
		}
	}

	public void transform(AffineTransform at) {
		path.transform(at);
	}

	public Envelope getEnvelope() {
		return new Envelope(path.getBounds2D());
	}

	public GeneralPathX getGeneralPath() {
		// The live path; changing it changes this geometry.
		return path;
	}
}
