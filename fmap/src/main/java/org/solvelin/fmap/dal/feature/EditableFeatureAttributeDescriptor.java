/*
 * Lets a copied feature type be changed: descriptors from FeatureType.getEditable or
 * EditableFeatureType.add take new values through these setters.
 */
package org.solvelin.fmap.dal.feature;

/**
 * An attribute of an EditableFeatureType, whose values may be changed.
 */
public class EditableFeatureAttributeDescriptor extends FeatureAttributeDescriptor {

	EditableFeatureAttributeDescriptor(String name, int type, int size) {
		super(name, type, size);
	}

	/**
	 * Copies every field of other.
	 */
	EditableFeatureAttributeDescriptor(FeatureAttributeDescriptor other) {
		super(other);
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * 0 means any kind of geometry; other values are Geometry.TYPES.
	 */
	public void setGeometryType(int geometryType) {
		this.geometryType = geometryType;
	}
}
