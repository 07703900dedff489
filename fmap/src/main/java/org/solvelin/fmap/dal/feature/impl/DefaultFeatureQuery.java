package org.solvelin.fmap.dal.feature.impl;

import org.solvelin.fmap.dal.feature.FeatureQuery;
import org.solvelin.tools.evaluator.Evaluator;

/**
 * A query of all the features, or of those a filter keeps.
 */
public class DefaultFeatureQuery implements FeatureQuery {

	private Evaluator filter;

	public Evaluator getFilter() {
		return filter;
	}

	public void setFilter(Evaluator filter) {
		this.filter = filter;
	}
}
