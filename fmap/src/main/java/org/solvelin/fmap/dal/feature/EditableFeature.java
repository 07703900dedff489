package org.solvelin.fmap.dal.feature;

/**
 * A feature whose values may be set; a new one joins its store by FeatureStore.insert.
 */
public class EditableFeature extends Feature {

	EditableFeature(FeatureStore store) {
		super(store);
	}

	public void set(String name, Object value) {
		if (value == null) {
			values.remove(name);
		} else {
			values.put(name, value);
		}
	}
}
