package org.solvelin.mobile.libProjection.impl;

import java.util.Hashtable;

import org.solvelin.mobile.libProjection.interfaces.ITransformationAlgorithm;
import org.osgi.framework.BundleContext;

/**
 * Base class for datum transformation algorithms. It keeps the transformation
 * and datum abreviatures in a properties table together with the bundle context.
 */
public abstract class TransformationAlgorithm implements ITransformationAlgorithm {

	protected BundleContext bc;
	/**
	 * Holds both abbreviations under "TANSFORMATION-ABREV" and "TANSFORMATION-DATUM-ABREV", and
	 * these spellings must match wherever the table is read.
	 */
	protected Hashtable props=new Hashtable();
	
	/**
	 * this constructor accept the abreviature of this algorithm, the datum which
	 * works, this object just work on this datum.
	 * @param Abrev
	 * @param datumAbrev
	 * @param bc
	 */
	public TransformationAlgorithm(
			String Abrev,
			String datumAbrev,
			BundleContext bc){
		// The table is created in its field declaration, so these setters can write to it from the
		// constructor.
		setTransformationAbrev(Abrev);
		setDatumAbrev(datumAbrev);
		// The context is stored as given, without checks.
		setBundleContext(bc);
	}
	/**
	 * Returns the live table, so callers changing it change what the getters return.
	 */
	public Hashtable getProps() {
		return props;
	}

	/**
	 * Gets the datum abreviature
	 * @return datum abreviature or null if there is not one.
	 */
	public String getDatumAbrev() {
		return (String)this.props.get("TANSFORMATION-DATUM-ABREV");
	}

	/**
	 * Gets the transformation algorithm abreviature
	 * @return transformation algorithm abreviature
	 */
	public String getTransformationAbrev() {
		return (String)this.props.get("TANSFORMATION-ABREV");
	}

	public void setDatumAbrev(String datumAbrev){
		this.props.put("TANSFORMATION-DATUM-ABREV", datumAbrev);
	}
	
	public void setTransformationAbrev(String transformationAbrev){
		this.props.put("TANSFORMATION-ABREV", transformationAbrev);
	}
	
	public BundleContext getBundleContext() {
		return this.bc;
	}
	/**
	 * Sets the bundleContext which is used to instantiate other crs objects
	 * @param context bundleContext which is used to instantiate other objects
	 */
	public void setBundleContext(BundleContext context){
		this.bc = context;
	}
}
