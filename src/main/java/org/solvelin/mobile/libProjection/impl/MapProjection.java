package org.solvelin.mobile.libProjection.impl;

import java.util.HashMap;
import java.util.Hashtable;

import org.solvelin.mobile.libProjection.interfaces.IMapProjection;

public abstract class MapProjection implements IMapProjection {

	/**
	 * @uml.property  name="params"
	 */
	private HashMap params;

	private Hashtable props = new Hashtable();
	
	public MapProjection(String proj4Abrev, HashMap params){
		this.setAbrev(proj4Abrev);
		this.setParams(params);
	}
	
	public MapProjection(String proj4Abrev){
		// Starts with an empty parameter map rather than null.
		this(proj4Abrev, new HashMap());
	}
	
	/**
	 * returns the projection implementation name
	 *
	 * @return String
	 */
	public String getAbrev() {
		// Read from the properties table, where the constructor stores it under
		// "PROJECTION-ABREV".
		return (String) props.get("PROJECTION-ABREV");
	}

	/**
	 * returns a HashMap with the parameters of this projection.
	 *
	 * @return HashMap
	 */
	public HashMap getParams() {
		return params;
	}
	/**
	 * Sets the projection implementation name
	 * @param abrev the projection implementation name
	 * @uml.property  name="abrev"
	 */
	public void setAbrev(String abrev) {
		props.put("PROJECTION-ABREV", abrev);
	}

	/**
	 * Sets a HashMap with the parameters of this projection.
	 *
	 * @param params HashMap that contains the parameters of this projection
	 * @uml.property  name="params"
	 */
	public void setParams(HashMap params) {
		// Stored by reference, so later changes to the caller's map show up in this projection.
		this.params = params;
	}
	
	public Hashtable getProps(){
		return this.props;
	}

}
