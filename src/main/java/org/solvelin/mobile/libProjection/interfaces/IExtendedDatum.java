/*
 * Extends the cresques IDatum with an abbreviation, a replaceable property table and access to its
 * ellipsoid.
 */
package org.solvelin.mobile.libProjection.interfaces;

import java.util.Hashtable;

import org.cresques.cts.IDatum;

public interface IExtendedDatum extends IDatum {

	String getAbrev() ;
	Hashtable getProps();
	void setProps(Hashtable m_Props) ;
	IEllipsoid getEllipsoid();

}
