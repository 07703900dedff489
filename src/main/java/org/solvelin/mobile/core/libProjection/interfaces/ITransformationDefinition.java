/*
 * Describes a datum transformation by code, type, parameter Hashtable and a double precision;
 * IDatum keeps a set of these.
 */
package org.solvelin.mobile.core.libProjection.interfaces;

import java.util.Hashtable;

public interface ITransformationDefinition {

	public void setPrecision(double precision);

	public double getPrecision();

	public void setTransformationParams(Hashtable TransformationParams);

	public Hashtable getTransformationParams();

	public void setTransformationAbrev(String transformationAbrev);

	public String getTransformationAbrev();

	public void setType(String type);

	public String getType();

}
