package org.solvelin.fmap.dal.feature;

import java.util.Vector;

/**
 * The selected features of a store, drawn with the selection symbol.
 */
public class FeatureSelection extends FeatureSet {

	FeatureSelection() {
		super(new Vector());
	}

	public synchronized void select(Feature feature) {
		if (!features.contains(feature)) {
			features.add(feature);
		}
	}

	public synchronized void deselectAll() {
		features.clear();
	}

	public boolean isSelected(Feature feature) {
		return features.contains(feature);
	}
}
