package org.solvelin.mobile.libProjection.impl;

import java.awt.geom.Point2D;
import java.util.HashMap;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.ProjCoordinate;
import org.locationtech.proj4j.proj.Projection;

/**
 * A map projection whose maths is done by proj4j. The abbreviation is the proj4 name of the
 * projection ("utm", "tmerc", "lcc"...) and each parameter becomes the proj4 parameter beside its
 * key below.
 */
public class Proj4MapProjection extends MapProjection {

	private static final String[] KEYS = {PARAM_PROJECTION_LONGITUDE, PARAM_PROJECTION_LATITUDE,
		PARAM_PROJECTION_LAT_1, PARAM_PROJECTION_LAT_2, PARAM_PROJECTION_KFACTOR,
		PARAM_PROJECTION_FALSE_E, PARAM_PROJECTION_FALSE_N, PARAM_PROJECTION_UTM_ZONE,
		PARAM_PROJECTION_ELLIPSE_ABREV};
	private static final String[] PROJ4 = {"lon_0", "lat_0", "lat_1", "lat_2", "k", "x_0", "y_0",
		"zone", "ellps"};

	private Projection projection;

	/**
	 * Builds the proj4j projection at once from params, e.g. "utm" with zone 30 and ellipsoid
	 * "intl" for UTM zone 30 on the International 1924 ellipsoid.
	 */
	public Proj4MapProjection(String proj4Abrev, HashMap params) {
		super(proj4Abrev, params);
		initialize();
	}

	/**
	 * Builds the proj4j projection again from the abbreviation and the current parameters.
	 */
	public void initialize() {
		StringBuffer def = new StringBuffer("+proj=").append(getAbrev());
		for (int i = 0; i < KEYS.length; i++) {
			Object v = getParams().get(KEYS[i]);
			if (v != null) def.append(" +").append(PROJ4[i]).append("=").append(v);
		}
		projection = new CRSFactory().createFromParameters(null, def.toString()).getProjection();
	}

	/**
	 * Longitude and latitude in degrees to projected x and y.
	 */
	public Point2D project(Point2D p) {
		ProjCoordinate res = projection.project(new ProjCoordinate(p.getX(), p.getY()), new ProjCoordinate());
		return new Point2D.Double(res.x, res.y);
	}

	/**
	 * Projected x and y to longitude and latitude in degrees.
	 */
	public Point2D projectInverse(Point2D p) {
		ProjCoordinate res = projection.inverseProject(new ProjCoordinate(p.getX(), p.getY()), new ProjCoordinate());
		return new Point2D.Double(res.x, res.y);
	}
}
