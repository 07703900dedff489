/*
 * Models a coordinate reference system as a datum plus an optional map projection, and keeps its
 * abbreviations in a property table. When CRSExtension registers a CRS, this table is passed as
 * its service properties, and CRSResolutor finds the CRS through the CRS-ABREV entry. A null
 * projection marks a geographic system: fromGeo and toGeo then return copies of the point, and
 * otherwise they call the projection's project and projectInverse. getCT builds a CoordTransChain
 * to another CRS. Grid drawing, grid colour and getExtent do nothing or return null.
 */
package org.solvelin.mobile.libProjection.impl;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Hashtable;

import org.cresques.cts.ICoordTrans;
import org.cresques.cts.IDatum;
import org.cresques.cts.IProjection;
import org.cresques.geo.ViewPortData;
import org.solvelin.mobile.libProjection.interfaces.ICRS;
import org.solvelin.mobile.libProjection.interfaces.IExtendedDatum;
import org.solvelin.mobile.libProjection.interfaces.IMapProjection;
import org.osgi.framework.BundleContext;

public class CRS implements ICRS, IProjection {

    private IExtendedDatum datum;
    private IMapProjection proj;
    /**
     * Hashtable rejects null values, so the constructor needs a datum with a non-null abbreviation
     * and a non-null crsAbrev, or put throws NullPointerException.
     */
    private Hashtable props = new Hashtable();
    private BundleContext bc;

    public CRS(IMapProjection projection, IExtendedDatum datum, String crsAbrev,
            BundleContext bundleContext) {
        this.datum = datum;
        this.setDatumAbrev(datum.getAbrev());

        this.proj = projection;
        // Without a projection PROJECTION-ABREV is never set, so getProjectionTypeAbrev returns
        // null.
        if (projection != null) {
            this.setProjectionTypeAbrev(projection.getAbrev());
        }
        this.setCRSAbrev(crsAbrev);
        bc = bundleContext;

    }

    public Object clone() throws CloneNotSupportedException {
        // The copy shares the same projection and datum objects, and extra entries put into
        // getProps() are not carried over.
        return new CRS(proj, datum, this.getCRSAbrev(), bc);
    }

    public String getCRSAbrev() {
        return (String) props.get("CRS-ABREV");
    }

    public String getDatumAbrev() {
        return (String) props.get("CRS-DATUM-ABREV");
    }

    public String getProjectionTypeAbrev() {
        return (String) props.get("PROJECTION-ABREV");
    }

    public HashMap getProjectionParams() {

        // Needs a projection; on a geographic CRS this and setProjectionParams throw
        // NullPointerException.
        return proj.getParams();
    }

    public Hashtable getProps() {
        return props;
    }

    public void setCRSAbrev(String ab) {
        props.put("CRS-ABREV", ab);
    }

    public void setDatumAbrev(String datumAbrev) {
        props.put("CRS-DATUM-ABREV", datumAbrev);
    }

    public void setProjectionTypeAbrev(String projectionAbrev) {
        props.put("PROJECTION-ABREV", projectionAbrev);
    }

    public void setProjectionParams(HashMap pp) {
        proj.setParams(pp);

    }

    public IDatum getDatum() {
        return this.datum;
    }

    public IMapProjection getProjection() {
        return proj;
    }

    public Point2D createPoint(double x, double y) {
        return new Point2D.Double(x, y);
    }

    public void drawGrid(Graphics2D graphics, ViewPortData viewPort) {

    }

    /**
     * targ is not filled in, so callers must use the returned point. A geographic CRS (null proj)
     * returns a copy of sour, as toGeo does.
     */
    public Point2D fromGeo(Point2D sour, Point2D targ) {

        if (proj == null) return new Point2D.Double(sour.getX(), sour.getY());
        return proj.project(sour);
        
    }

    public String getAbrev() {
        return getCRSAbrev();
    }

    /**
     * Without a bundle context of its own the chain goes to p with p's context. Otherwise p is
     * resolved by its abbreviation. Both casts need p and the registered service to be a CRS.
     */
    public ICoordTrans getCT(IProjection p) {
        if (p == null)return null;

        if (bc == null) {

        return new CoordTransChain(this, (CRS) p, ((CRS) p).bc);
        } else {
        // The target is whatever service is registered under p's abbreviation, which need not be
        // the object p itself.
        CRS target = (CRS) CRSResolutor.getCRS(p.getAbrev(), bc);
        return new CoordTransChain(this, target, bc);          
        }
    }

    public Rectangle2D getExtent(Rectangle2D rect, double minx, double miny, double maxx, double maxy, double pixels, double dpi) {

        return null;
    }

    public String getFullCode() {

        return getCRSAbrev();
    }

    public Color getGridColor() {

        return null;
    }

    /**
     * Scale is ground width over screen width, both in metres. For example, 1000 pixels at 96 dpi
     * is 0.0254*1000/96 = 0.2646 m, so a 264583 m span gives about 1:1,000,000. Zero pixels gives
     * an infinite or NaN double rather than an exception.
     */
    public double getScale(double minxmeters, double maxxmeters, double pixels, double dpi) {

        // 0.0254 metres per inch
        double sizeinscreen = (0.0254 * pixels) / dpi;

        double scale = (maxxmeters - minxmeters) / sizeinscreen;
        return scale;
    }

    public boolean isProjected() {
        return (proj != null);
    }

    public void setGridColor(Color color) {

    }

    public Point2D toGeo(Point2D sour) {
        if (proj == null) return new Point2D.Double(sour.getX(), sour.getY());
        return proj.projectInverse(sour);
    }
}
