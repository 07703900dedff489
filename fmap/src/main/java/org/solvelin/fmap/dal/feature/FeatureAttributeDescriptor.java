package org.solvelin.fmap.dal.feature;

import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.dataTypes.DataType;

/**
 * An attribute of a feature type: its name, data type (DataTypes), size and precision, default
 * value and, for a geometry, the kind of geometry (Geometry.TYPES; 0 when any).
 */
public class FeatureAttributeDescriptor {

	protected String name;
	protected int type;
	protected int size;
	protected int precision = 0;
	protected Object defaultValue = null;
	protected int geometryType = 0;

	FeatureAttributeDescriptor(String name, int type, int size) {
		this.name = name;
		this.type = type;
		this.size = size;
	}

	FeatureAttributeDescriptor(FeatureAttributeDescriptor other) {
		this(other.name, other.type, other.size);
		precision = other.precision;
		defaultValue = other.defaultValue;
		geometryType = other.geometryType;
	}

	public String getName() {
		return name;
	}

	public DataType getDataType() {
		return ToolsLocator.getDataTypesManager().get(type);
	}

	public String getDataTypeName() {
		return getDataType().getName();
	}

	public int getSize() {
		return size;
	}

	public int getPrecision() {
		return precision;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public int getGeometryType() {
		return geometryType;
	}
}
