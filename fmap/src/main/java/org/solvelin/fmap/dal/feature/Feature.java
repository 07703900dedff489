package org.solvelin.fmap.dal.feature;

import java.util.Hashtable;

import org.solvelin.fmap.geom.Geometry;

/**
 * A feature of a store: its values by attribute name. Its type is its store's type, so the values
 * of attributes that type no longer has are not asked for.
 */
public class Feature {

	protected FeatureStore store;

	/* a null value is left out */
	protected Hashtable values = new Hashtable();

	Feature(FeatureStore store) {
		this.store = store;
	}

	public FeatureType getType() {
		return store.type;
	}

	/**
	 * The value of that attribute, or null.
	 */
	public Object get(String name) {
		return values.get(name);
	}

	/**
	 * The value of the type's default geometry attribute, or null.
	 */
	public Geometry getDefaultGeometry() {
		String name = getType().getDefaultGeometryAttributeName();
		return name == null ? null : (Geometry) get(name);
	}
}
