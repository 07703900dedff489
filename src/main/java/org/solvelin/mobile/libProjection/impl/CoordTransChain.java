package org.solvelin.mobile.libProjection.impl;

import java.awt.geom.Point2D;

import org.cresques.cts.ICoordTrans;
import org.solvelin.mobile.libProjection.interfaces.CRSConstants;
import org.solvelin.mobile.libProjection.interfaces.ITransformationAlgorithm;
import org.osgi.framework.BundleContext;

/**
 * Converts points from one CRS to another: back to longitude and latitude on the source datum,
 * through WGS84 to the target datum, then onto the target's map projection.
 */
public class CoordTransChain implements ICoordTrans {

	private CRS source;
	private CRS target;
	private BundleContext bc;

	public CoordTransChain(CRS source, CRS target, BundleContext bc) {
		this.source = source;
		this.target = target;
		this.bc = bc;
	}

	/**
	 * The datum shift is the algorithm registered as the datum abbreviation plus "_WGS84"
	 * (ED50_WGS84). A datum without one, such as WGS84 itself, is taken as WGS84.
	 */
	public Point2D convert(Point2D src, Point2D dst) {
		Point2D p = source.toGeo(src);
		if (!source.getDatumAbrev().equals(target.getDatumAbrev())) {
			ITransformationAlgorithm alg = getToWGS84(source);
			if (alg != null) p = alg.toWGS84(p);
			alg = getToWGS84(target);
			if (alg != null) p = alg.fromWGS84(p);
		}
		p = target.fromGeo(p, null);
		if (dst == null) return p;
		dst.setLocation(p);
		return dst;
	}

	private ITransformationAlgorithm getToWGS84(CRS crs) {
		if (bc == null) return null;
		return CRSResolutor.getTransformationAlgorithm(crs.getDatumAbrev() + CRSConstants.TOWGS84, bc);
	}
}
