/*
 * Converts Point2D values between one datum, named by its code, and WGS84. Going from one datum to
 * another can chain the first's toWGS84 with the second's fromWGS84. Parameters sit in a
 * Hashtable.
 */
package org.solvelin.mobile.core.libProjection.interfaces;

import java.awt.geom.Point2D;
import java.util.Hashtable;

import org.osgi.framework.BundleContext;

public interface ITransformationAlgorithm {

	public String getTransformationAbrev();
	
	public String getTransformationType();

	public void setTransformationType(String type);

	public void setTransformationAbrev(String name);

	public Point2D toWGS84(Point2D p);

	public Point2D fromWGS84(Point2D p);

	public String getDatumAbrev();
	
	public BundleContext getBundleContext();
	
	public void setBundleContext(BundleContext bundleContext);

	public void setDatumAbrev(String datumAbrev);

	public void setParams(Hashtable params);

	public Hashtable getParams();
	
	public Hashtable getProps();

}
