package org.solvelin.mobile.libProjection.impl;

import java.util.Hashtable;

import org.solvelin.mobile.libProjection.interfaces.IEllipsoid;
import org.solvelin.mobile.libProjection.interfaces.IExtendedDatum;

/**
 * Keeps the ellipsoid as a field and the abbreviation in the properties table under "DATUM-ABREV".
 */
public class Datum implements IExtendedDatum {
	/**
	* geodesic description information 
	*/
	IEllipsoid ellipsoid;

	/**
	* properties information 
	*/
	Hashtable properties = new Hashtable();
	
	/**
	 * Shared instance, so setters called on it affect every user of WGS84.
	 */
	public static final Datum WGS84= new Datum("WGS84", Ellipsoid.WGS84);
	
	public Datum(String abreviature, IEllipsoid ellipsoid){
		setAbrev(abreviature);
		this.ellipsoid = ellipsoid;
	}
	/**
	 *returns a IEllipsoid which contains the ellipsoidal shape of the datum.
	 *
	 * @return IEllipsoid
	 */
	public IEllipsoid getEllipsoid() {
		return ellipsoid;
	}

	/**
	 *returns a String identification of this datum.
	 *
	 * @return String
	 */
	public String getAbrev() {
		return (String)properties.get("DATUM-ABREV");
	}

	/**
	 *retrieves the flattening of the datum's ellipsoid
	 *
	 * @return double
	 */
	public double getEIFlattening() {
		
		
		return ellipsoid.getFlattening();
	}

	/**
	 *retrieves the semimajor axis of the datum's ellipsoid
	 *
	 * @return double
	 */
	public double getESemiMajorAxis() {
		return ellipsoid.getSemiMajorAxis();
	}

	/**
	 *returns a Hashtable which contains the properties of this datum.
	 *
	 * @return Hashtable
	 */
	public Hashtable getProps() {
		// Returns the live table, so changes made by callers change this datum.
		return properties;
	}

	/**
	 *Sets a String identification of this datum.
	 *@param ab Datum's id
	 *
	 */
	public void setAbrev(String ab) {
		properties.put("DATUM-ABREV", ab);
	}

	/**
	 *Sets a Hashtable which contains the properties of this datum.
	 *@param m Hashtable with properties
	 *
	 */
	public void setProps(Hashtable m) {
		// Clearing first also drops the abbreviation, so getAbrev returns null unless m carries
		// "DATUM-ABREV".
		properties.clear();
		properties.putAll(m);
	}

}
