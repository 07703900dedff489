package org.solvelin.fmap.dal.feature;

import java.util.Vector;

import org.cresques.cts.IProjection;
import org.solvelin.tools.dataTypes.DataTypes;

/**
 * The attributes the features of a store have, in order, and the coordinate system of their
 * geometries. A type is changed through a copy from getEditable, handed back to the store's
 * update.
 */
public class FeatureType {

	protected Vector descriptors = new Vector();
	protected IProjection srs;

	public FeatureAttributeDescriptor[] getAttributeDescriptors() {
		return (FeatureAttributeDescriptor[]) descriptors.toArray(new FeatureAttributeDescriptor[descriptors.size()]);
	}

	/**
	 * The attribute of that name, or null.
	 */
	public FeatureAttributeDescriptor get(String name) {
		for (int i = 0; i < descriptors.size(); i++) {
			FeatureAttributeDescriptor d = (FeatureAttributeDescriptor) descriptors.get(i);
			if (d.getName().equals(name)) {
				return d;
			}
		}
		return null;
	}

	/**
	 * The name of the first geometry attribute, or null when there is none.
	 */
	public String getDefaultGeometryAttributeName() {
		for (int i = 0; i < descriptors.size(); i++) {
			FeatureAttributeDescriptor d = (FeatureAttributeDescriptor) descriptors.get(i);
			if (d.type == DataTypes.GEOMETRY) {
				return d.getName();
			}
		}
		return null;
	}

	/**
	 * The coordinate system of the geometries, or null when it is not known.
	 */
	public IProjection getDefaultSRS() {
		return srs;
	}

	public EditableFeatureType getEditable() {
		EditableFeatureType copy = new EditableFeatureType();
		for (int i = 0; i < descriptors.size(); i++) {
			copy.descriptors.add(new EditableFeatureAttributeDescriptor((FeatureAttributeDescriptor) descriptors.get(i)));
		}
		copy.srs = srs;
		return copy;
	}
}
