/*
 * Gathers the projection building blocks one bundle supplies: CRSs, datums, ellipsoids,
 * projections and transformation algorithms. Each kind has an add and a remove method and an
 * ArrayList getter, and the BundleContext is set from outside.
 */
package org.solvelin.mobile.core.libProjection.interfaces;

import java.util.ArrayList;

import org.osgi.framework.BundleContext;

public interface ICRSExtension {

	public BundleContext getBundleContext();

	public void setBundleContext(BundleContext bContext);

	public void addCRS(ICRS CRS);

	public void addDatum(IDatum datum);

	public void addEllipsoid(IEllipsoid ellipsoid);

	public void addProjection(IProjection projection);

	public void addTransformationAlgorithm(ITransformationAlgorithm transform);

	public void removeCRS(ICRS CRS);

	public void removeDatum(IDatum datum);

	public void removeEllipsoid(IEllipsoid ellipsoid);

	public void removeProjection(IProjection projection);

	public void removeTransformationAlgorithm(
			ITransformationAlgorithm transform);

	public ArrayList getDatums();

	public ArrayList getEllipsoids();

	public ArrayList getCRSs();

	public ArrayList getProjections();

	public ArrayList getTransformationAlgorithms();

	/**
	 * Returns nothing, so success cannot be learned from this call.
	 */
	public void registerAll();

}
