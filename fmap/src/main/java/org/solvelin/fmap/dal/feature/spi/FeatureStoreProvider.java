package org.solvelin.fmap.dal.feature.spi;

import org.solvelin.fmap.dal.exception.DataException;
import org.solvelin.fmap.dal.feature.FeatureStore;

/**
 * Reads the features of a kind of source into a store.
 */
public interface FeatureStoreProvider {

	/**
	 * The name of the store, such as the name of its data at the source.
	 */
	public String getName();

	/**
	 * Gives the store its feature type (FeatureStore.update), then inserts each feature read.
	 */
	public void open(FeatureStore store) throws DataException;
}
