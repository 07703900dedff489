package org.solvelin.tools.evaluator;

/**
 * An expression worked out on some data. As the filter of a query its data is each feature, and
 * Boolean.TRUE keeps the feature.
 */
public interface Evaluator {

	public Object evaluate(Object data);
}
