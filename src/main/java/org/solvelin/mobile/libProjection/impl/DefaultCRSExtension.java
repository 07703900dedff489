package org.solvelin.mobile.libProjection.impl;

import java.util.HashMap;

import org.solvelin.mobile.libProjection.interfaces.CRSConstants;
import org.solvelin.mobile.libProjection.interfaces.IMapProjection;
import org.osgi.framework.BundleContext;

/**
 * The systems the program names: EPSG:4326 (WGS84 longitude and latitude) and EPSG:23030 (ED50 /
 * UTM zone 30N), with the ED50 to WGS84 shift.
 */
public class DefaultCRSExtension extends CRSExtension {

	private Datum ed50 = new Datum("ED50", new Ellipsoid("intl", 6378388, 1 / 297d));

	public DefaultCRSExtension(BundleContext bc) {
		super(bc);
	}

	public void loadCRSs() {
		addCRS(new CRS(null, Datum.WGS84, "EPSG:4326", bc));
		HashMap params = new HashMap();
		params.put(IMapProjection.PARAM_PROJECTION_UTM_ZONE, "30");
		params.put(IMapProjection.PARAM_PROJECTION_ELLIPSE_ABREV, "intl");
		addCRS(new CRS(new Proj4MapProjection("utm", params), ed50, "EPSG:23030", bc));
	}

	/**
	 * EPSG:1133 (ED50 to WGS84, -87, -98, -121 m), found by CoordTransChain as "ED50_WGS84".
	 */
	public void loadTransformations() {
		addTransformationAlgorithm(new Trans7Params(bc, ed50.getAbrev() + CRSConstants.TOWGS84, ed50,
				-87, -98, -121, 0, 0, 0, 0));
	}
}
