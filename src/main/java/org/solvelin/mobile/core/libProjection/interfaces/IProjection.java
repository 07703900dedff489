/*
 * A map projection named by a code and configured by a parameter HashMap; project maps a Point2D
 * forward, projectInverse back.
 */
package org.solvelin.mobile.core.libProjection.interfaces;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Hashtable;

public interface IProjection {

	public String getAbrev();

	public void setAbrev(String Abrev);

	public HashMap getParams();

	public void setParams(HashMap Params);

	public Point2D projectInverse(Point2D p);

	public Point2D project(Point2D p);

	public Hashtable getProps();

}
