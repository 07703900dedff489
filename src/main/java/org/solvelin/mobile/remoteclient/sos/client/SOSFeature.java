package org.solvelin.mobile.remoteclient.sos.client;

import java.util.Vector;

import org.solvelin.remoteclient.utils.BoundaryBox;
import org.solvelin.remoteclient.wfs.schema.XMLNameSpace;

public class SOSFeature {

	private String name =null;
	private String title = null;
	private String _abstract = null;
	/**
	 * The collections start empty rather than null, so their getters return null only after a
	 * setter has passed null.
	 */
	private Vector srs = new Vector();
	private BoundaryBox latLonBbox = null;
	private Vector fields = new Vector();
	private Vector keywords = new Vector();
	private XMLNameSpace namespace = null;
	
	
	/**
	 * @return Returns the fields.
	 */
	public Vector getFields() {
		return fields;
	}

	/**
	 * @param fields
	 *            The fields to set.
	 */
	public void setFields(Vector fields) {
		this.fields = fields;
	}

	/**
	 * @return Returns the _abstract.
	 */
	public String getAbstract() {
		return _abstract;
	}

	/**
	 * @param _abstract
	 *            The _abstract to set.
	 */
	public void setAbstract(String _abstract) {
		this._abstract = _abstract;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the title. If there isn't title, returns the name
	 */
	public String getTitle() {
		// A null or empty title falls back to the name, e.g. title "" with name "t1" gives "t1".
		// The result is null only when the name is null too.
		if ((title == null) || (title.equals("")))
			return name;
		else
			return title;
	}

	/**
	 * @param title
	 *            The title to set.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public BoundaryBox getLatLonBbox() {
		return latLonBbox;
	}

	public void setLatLonBbox(BoundaryBox latLonBbox) {
		this.latLonBbox = latLonBbox;
	}


	/**
	 * Returns the live vector, so changes made through it alter this feature.
	 */
	public Vector getKeywords() {
		return keywords;
	}

	/**
	 * Returns the list of strings that represents the CRS or SRS, depending on
	 * the version, that are valid for all the FeatureTypes that this layer is
	 * composed
	 * 
	 * @return the list of strings that represents the CRS or SRS, depending on
	 *         the version, that are valid for all the FeatureTypes that this
	 *         layer is composed
	 */
	public Vector getSrs() {
		return srs;
	}

	public XMLNameSpace getNamespace() {
		return namespace;
	}

	public void setNamespace(XMLNameSpace namespaceobj) {
		this.namespace = namespaceobj;
	}

}
