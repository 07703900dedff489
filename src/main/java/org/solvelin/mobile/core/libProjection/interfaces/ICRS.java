/*
 * Describes a coordinate reference system by three codes: its own, its projection's and its
 * datum's. It also holds projection parameters in a HashMap and properties in a Hashtable.
 */
package org.solvelin.mobile.core.libProjection.interfaces;

import java.util.HashMap;
import java.util.Hashtable;

public interface ICRS {

	public String getCRSAbrev();

	public String getProjectionAbrev();

	public String getDatumAbrev();

	public void setCRSAbrev(String CRSAbrev);

	public void setProjectionAbrev(String projectionAbrev);

	public void setDatumAbrev(String datumAbrev);

	public HashMap getProjectionParams();

	public void setProjectionParams(HashMap projectionParams);

	public Hashtable getProps();

}
