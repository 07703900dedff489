package org.solvelin.fmap.dal.feature;

import org.cresques.cts.IProjection;

/**
 * A copy of a feature type whose attributes may be added and removed.
 */
public class EditableFeatureType extends FeatureType {

	/**
	 * Adds an attribute of that data type (DataTypes) at the end.
	 */
	public EditableFeatureAttributeDescriptor add(String name, int type, int size) {
		EditableFeatureAttributeDescriptor d = new EditableFeatureAttributeDescriptor(name, type, size);
		descriptors.add(d);
		return d;
	}

	public void remove(String name) {
		descriptors.remove(get(name));
	}

	public void remove(int index) {
		descriptors.remove(index);
	}

	public void setDefaultSRS(IProjection srs) {
		this.srs = srs;
	}
}
