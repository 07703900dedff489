package org.solvelin.fmap.dal.feature;

import java.awt.geom.Rectangle2D;
import java.util.Vector;

import org.solvelin.fmap.dal.exception.DataException;
import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.geom.primitive.Envelope;
import org.solvelin.tools.evaluator.Evaluator;

/**
 * A store of features, held in memory: its provider reads them once, when the data manager
 * creates the store. Changes (a new feature type, new features) stay in memory.
 */
public class FeatureStore {

	private String name;
	FeatureType type = new FeatureType();
	private Vector features = new Vector();
	private FeatureSelection selection = new FeatureSelection();

	public FeatureStore(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public FeatureType getDefaultFeatureType() throws DataException {
		return type;
	}

	/**
	 * The type becomes the store's type; the features keep the values of the attributes it still
	 * has.
	 */
	public void update(EditableFeatureType type) throws DataException {
		this.type = type;
	}

	/**
	 * A feature of this store's type without values, which insert adds to the store.
	 */
	public EditableFeature createNewFeature() throws DataException {
		return new EditableFeature(this);
	}

	public synchronized void insert(EditableFeature feature) throws DataException {
		features.add(feature);
	}

	/**
	 * The features the query's filter keeps (all of them without a filter), in the order they were
	 * added.
	 */
	public synchronized FeatureSet getFeatureSet(FeatureQuery query) throws DataException {
		Evaluator filter = query.getFilter();
		Vector result = new Vector();
		for (int i = 0; i < features.size(); i++) {
			if (filter == null || Boolean.TRUE.equals(filter.evaluate(features.get(i)))) {
				result.add(features.get(i));
			}
		}
		return new FeatureSet(result);
	}

	public FeatureSelection getFeatureSelection() throws DataException {
		return selection;
	}

	/**
	 * The extent of the features' geometries, or null when none has one.
	 */
	public synchronized Envelope getEnvelope() throws DataException {
		Rectangle2D r = null;
		for (int i = 0; i < features.size(); i++) {
			Geometry geom = ((Feature) features.get(i)).getDefaultGeometry();
			if (geom == null) continue;
			if (r == null) {
				r = geom.getEnvelope();
			} else {
				r.add(geom.getEnvelope());
			}
		}
		return r == null ? null : new Envelope(r);
	}
}
