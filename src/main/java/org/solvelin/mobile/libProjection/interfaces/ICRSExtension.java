/*
 * Contract for an OSGi-aware collection of CRSs, datums, ellipsoids, projections and
 * transformation algorithms. Each kind has add and remove methods and a getter that returns an
 * untyped ArrayList, and the collection carries a BundleContext.
 */
package org.solvelin.mobile.libProjection.interfaces;

import java.util.ArrayList;

import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

public interface ICRSExtension {
	public BundleContext getBundleContext();
	public void setBundleContext(BundleContext context);
    public void addCRS(ICRS crs);
    public void addDatum(IExtendedDatum datum);
    public void addEllipsoid(IEllipsoid ellipsoid);
    public void addProjection(IMapProjection proj);
    public void addTransformationAlgorithm(ITransformationAlgorithm transformationAlgorithm);
    public void removeCRS(ICRS crs);
    public void removeDatum(IExtendedDatum datum);
    public void removeEllipsoid(IEllipsoid ellipsoid);
    public void removeProjection(IMapProjection proj);
    public void removeTransformationAlgorithm(ITransformationAlgorithm transformationAlgorithm);
    /**
     * The element type is not declared, so callers must cast each entry to the matching interface.
     */
    public ArrayList getDatums();
    public ArrayList getEllipsoids();
    public ArrayList getCRSs();
    public ArrayList getProjections();
    public ArrayList getTransformationAlgorithms();
    /**
     * Callers must handle the BundleException that this method may throw.
     */
    public void registerAll() throws BundleException ;
}
