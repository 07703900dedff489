package org.solvelin.fmap.dal.feature;

import java.util.Iterator;
import java.util.Vector;

import org.solvelin.fmap.dal.exception.DataException;
import org.solvelin.tools.dispose.DisposableIterator;

/**
 * Features of a store, such as those a query keeps.
 */
public class FeatureSet {

	protected Vector features;

	FeatureSet(Vector features) {
		this.features = features;
	}

	public long getSize() throws DataException {
		return features.size();
	}

	/**
	 * Goes over a copy of the set, so the set may change meanwhile.
	 */
	public DisposableIterator fastIterator() throws DataException {
		final Iterator it = new Vector(features).iterator();
		return new DisposableIterator() {
			public boolean hasNext() {
				return it.hasNext();
			}

			public Object next() {
				return it.next();
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}

			public void dispose() {
			}
		};
	}
}
