package org.solvelin.fmap.dal.feature;

import org.solvelin.tools.evaluator.Evaluator;

/**
 * Which features of a store a feature set holds.
 */
public interface FeatureQuery {

	/**
	 * The filter of the features, or null for all of them.
	 */
	public Evaluator getFilter();
}
