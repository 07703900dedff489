/*
 * Contract for a coordinate reference system that exposes its projection object, settable
 * projection type and datum abbreviations, projection parameters in an untyped HashMap, and a
 * property table.
 */
package org.solvelin.mobile.libProjection.interfaces;

import java.util.HashMap;
import java.util.Hashtable;

public interface ICRS {
	public IMapProjection getProjection();
	public String getProjectionTypeAbrev();
	public String getDatumAbrev() ;
	public void setProjectionTypeAbrev(String abrev);
	public void setDatumAbrev(String m_DatumAbrev);
	public HashMap getProjectionParams();
	public void setProjectionParams(HashMap params);
	public Hashtable getProps();
}
