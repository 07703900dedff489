/*
 * The open method makes two passes over the features the server returns: the first adds the text
 * attributes to the store's feature type and notes the first geometry attribute and its SRS, and
 * the second builds and inserts one feature for each entry. Each feature is a Vector of String
 * arrays, two entries (name, value) for text and three (name, data, SRS) for a geometry. Only
 * after the inserts is the geometry attribute added and the type written back with store.update.
 */
package org.solvelin.mobile.wfs.dal.store;

import java.util.Vector;

import org.solvelin.fmap.crs.CRSFactory;
import org.solvelin.fmap.dal.exception.DataException;
import org.solvelin.fmap.dal.exception.ReadException;
import org.solvelin.fmap.dal.feature.EditableFeature;
import org.solvelin.fmap.dal.feature.EditableFeatureType;
import org.solvelin.fmap.dal.feature.FeatureStore;
import org.solvelin.fmap.dal.feature.spi.FeatureStoreProvider;
import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.geom.GeometryLocator;
import org.solvelin.mobile.wfs.dal.exception.ConnectionServerException;
import org.solvelin.remoteclient.wfs.WFSClient;
import org.solvelin.tools.dataTypes.DataTypes;

/**
 * Reads the features of a WFS feature type (GetFeature, GML 2) into a store. The attributes are
 * text, in the order the server gives them, and the geometry attribute comes last; its coordinate
 * system is the srsName of the geometries.
 */
public class WFSStoreProvider implements FeatureStoreProvider {

	public static final String NAME = "WFS";

	private WFSStoreParameters parameters;

	public WFSStoreProvider(WFSStoreParameters parameters) {
		this.parameters = parameters;
	}

	public String getName() {
		return parameters.getFeatureType();
	}

	public void open(FeatureStore store) throws DataException {
		Vector features;
		try {
			features = new WFSClient(parameters.getUrl()).getFeature(parameters.getFeatureType());
		} catch (Exception e) {
			// Any failure of the request, whatever its kind, is reported as a connection failure
			// for the URL.
			throw new ConnectionServerException(parameters.getUrl(), e);
		}
		EditableFeatureType type = store.getDefaultFeatureType().getEditable();
		String geomName = null;
		for (int i = 0; i < features.size(); i++) {
			Vector props = (Vector) features.get(i);
			for (int j = 0; j < props.size(); j++) {
				String[] prop = (String[]) props.get(j);
				// A name already in the type is not added again, so features that repeat the same
				// names give one text attribute of length 50 each.
				if (prop.length == 2 && type.get(prop[0]) == null) {
					type.add(prop[0], DataTypes.STRING, 50);
				} else if (prop.length == 3 && geomName == null) {
					geomName = prop[0];
					if (prop[2] != null) type.setDefaultSRS(CRSFactory.getCRS(prop[2]));
				}
			}
		}
		// the kind of the geometries: that of them all, or 0 when they differ
		int geomType = -1;
		try {
			for (int i = 0; i < features.size(); i++) {
				Vector props = (Vector) features.get(i);
				EditableFeature f = store.createNewFeature();
				for (int j = 0; j < props.size(); j++) {
					String[] prop = (String[]) props.get(j);
					if (prop.length == 2) {
						f.set(prop[0], prop[1]);
					} else {
						Geometry geom = GeometryLocator.getGeometryManager().createFrom(prop[1], prop[2]);
						// Trace: starting at -1, types 1 and 1 keep 1; a following 2 gives 0, and
						// any later type still gives 0.
						geomType = geomType == -1 || geomType == geom.getType() ? geom.getType() : 0;
						f.set(prop[0], geom);
					}
				}
				store.insert(f);
			}
		} catch (Exception e) {
			// One bad feature stops the rest and is reported under the feature type's name.
			throw new ReadException(getName(), e);
		}
		// The geometry attribute is added after the text ones, so it comes last; Math.max keeps
		// the type at 0 or above.
		if (geomName != null) type.add(geomName, DataTypes.GEOMETRY, 0).setGeometryType(Math.max(geomType, 0));
		store.update(type);
	}
}
