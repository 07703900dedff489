/*
 * Gathers ellipsoids, datums, map projections, CRSs and transformation algorithms into lists and
 * publishes them as OSGi services. Each is registered under its interface name with its own
 * getProps() table as service properties, which is what CRSResolutor's abbreviation filters match
 * against. registerAll runs a load step and then the matching register step for each group in
 * turn. The load methods do nothing here, so the lists are filled through the add methods
 * beforehand or by a subclass that overrides them.
 */
package org.solvelin.mobile.libProjection.impl;

import java.util.ArrayList;

import org.solvelin.mobile.libProjection.interfaces.ICRS;
import org.solvelin.mobile.libProjection.interfaces.ICRSExtension;
import org.solvelin.mobile.libProjection.interfaces.IEllipsoid;
import org.solvelin.mobile.libProjection.interfaces.IExtendedDatum;
import org.solvelin.mobile.libProjection.interfaces.IMapProjection;
import org.solvelin.mobile.libProjection.interfaces.ITransformationAlgorithm;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

public class CRSExtension implements ICRSExtension {

    /**
     * Every register method calls registerService on this context, so it must be set and non-null
     * before registering.
     */
    protected BundleContext bc = null;

    /**
     * The lists are public and the getters return them live, so outside changes affect the next
     * registration.
     */
    public ArrayList myCRSs;
    public ArrayList myEllipsoids;
    public ArrayList myDatums;
    public ArrayList myProjections;
    public ArrayList myTransformationAlgorithms;

    public CRSExtension(BundleContext bc) {
        setBundleContext(bc);

        myCRSs = new ArrayList();
        myDatums = new ArrayList();
        myEllipsoids = new ArrayList();
        myProjections = new ArrayList();
        myTransformationAlgorithms = new ArrayList();
    }

    public void addCRS(ICRS crs) {
        myCRSs.add(crs);
    }

    public void addDatum(IExtendedDatum datum) {
        myDatums.add(datum);
    }

    public void addEllipsoid(IEllipsoid ellipsoid) {
        myEllipsoids.add(ellipsoid);
    }

    public BundleContext getBundleContext() {
        return bc;
    }

    public ArrayList getCRSs() {
        return this.myCRSs;
    }

    public ArrayList getDatums() {
        return this.myDatums;
    }

    public ArrayList getEllipsoids() {
        return this.myEllipsoids;
    }

    public void loadEllipsoidAndDatums() throws BundleException {
    }

    public void loadProjectionTypes() throws BundleException {
    }

    public void loadCRSs() throws BundleException {
    }

    public void loadTransformations() throws BundleException {
    }

    public void registerAll() throws BundleException {
        /*
         * Loads and registers, in this order: ellipsoids and datums,
         * projection types, CRSs and transformation algorithms.
         */
        this.loadEllipsoidAndDatums();
        // A BundleException from a load step propagates at once, and the groups registered before
        // it stay published.
        this.registerEllipsoidsAndDatums();

        this.loadProjectionTypes();
        this.registerProjectionTypes();

        this.loadCRSs();
        this.registerCRSs();

        this.loadTransformations();
        this.registerTransformations();

    }

    /**
     * Each call registers every listed item again, so calling a register method twice publishes
     * duplicate services for the same objects.
     */
    public void registerEllipsoidsAndDatums() {
        IEllipsoid e = null;
        IExtendedDatum d = null;
        int sz = 0;
        /* Registering Ellipsoids. */
        sz = myEllipsoids.size();
        // The size is read once before the loop, and a null element throws NullPointerException on
        // that item after earlier items are already registered.
        for (int i = 0; i < sz; i++) {
            e = (IEllipsoid) myEllipsoids.get(i);
            bc.registerService(IEllipsoid.class.getName(), e,
                    e.getProps());
        }
        /* Registering Datums. */
        sz = myDatums.size();
        for (int i = 0; i < sz; i++) {
            d = (IExtendedDatum) myDatums.get(i);
            bc.registerService(IExtendedDatum.class.getName(), d,
                    d.getProps());
        }
    }

    /**
     * Projections go under IMapProjection with their getProps(), which is where
     * CRSResolutor.getProjection looks for PROJECTION-ABREV.
     */
    public void registerProjectionTypes() {
        IMapProjection p = null;
        int size = myProjections.size();
        for (int i = 0; i < size; i++) {
            p = (IMapProjection) myProjections.get(i);
            bc.registerService(IMapProjection.class.getName(), p,
                    p.getProps());
        }
    }

    public void registerCRSs() {
        ICRS crs = null;
        int size = myCRSs.size();
        for (int i = 0; i < size; i++) {
            crs = (ICRS) myCRSs.get(i);
            // For a CRS object the props hold CRS-ABREV, the key that CRSResolutor.getCRS filters
            // on.
            bc.registerService(ICRS.class.getName(), crs,
                    crs.getProps());
        }
    }

    public void registerTransformations() {
        ITransformationAlgorithm ta = null;
        int size = myTransformationAlgorithms.size();

        for (int i = 0; i < size; i++) {
            ta = (ITransformationAlgorithm) myTransformationAlgorithms.get(i);
            bc.registerService(ITransformationAlgorithm.class.getName(), ta, ta.getProps());
        }
    }

    /**
     * ArrayList.remove drops only the first equal element and does not unregister a service
     * already published from it.
     */
    public void removeCRS(ICRS crs) {
        myCRSs.remove(crs);
    }

    public void removeDatum(IExtendedDatum datum) {
        myDatums.remove(datum);
    }

    public void removeEllipsoid(IEllipsoid ellipsoid) {
        myEllipsoids.remove(ellipsoid);
    }

    public void setBundleContext(BundleContext bc) {
        this.bc = bc;
    }

    public void addProjection(IMapProjection projection) {
        myProjections.add(projection);
    }

    public ArrayList getProjections() {
        return myProjections;
    }

    public void removeProjection(IMapProjection projection) {
        myProjections.remove(projection);
    }

    /**
     * Adding the same object twice registers it twice.
     */
    public void addTransformationAlgorithm(ITransformationAlgorithm transformationAlgorithm) {
        myTransformationAlgorithms.add(transformationAlgorithm);
    }

    public ArrayList getTransformationAlgorithms() {
        return myTransformationAlgorithms;
    }

    public void removeTransformationAlgorithm(ITransformationAlgorithm transformationAlgorithm) {
        myTransformationAlgorithms.remove(transformationAlgorithm);
    }
}
