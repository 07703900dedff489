/*
 * A datum named by a code and tied to its ellipsoid through that ellipsoid's code, holding a set
 * of transformation definitions.
 */
package org.solvelin.mobile.core.libProjection.interfaces;

import java.util.HashSet;
import java.util.Hashtable;

public interface IDatum {

	public String getEllipsoidAbrev();

	public String getDatumAbrev();

	public void setDatumAbrev(String DatumAbrev);

	public void setEllipsoidAbrev(String ellipsoidAbrev);

	public void addTransformation(ITransformationDefinition transf);

	public HashSet getTransformations();

	/**
	 * Looks a definition up by its transformation code.
	 */
	public ITransformationDefinition getTransformation(String abrev);

	public ITransformationDefinition getBestTransformation();

	public Hashtable getProps();

}
