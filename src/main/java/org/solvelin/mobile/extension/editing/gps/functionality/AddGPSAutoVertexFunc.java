/*
 * Editing functionality that, once executed, registers itself with the GPS location provider as a
 * location listener and as the movement listener, with movement filters read from the GPS
 * preferences. Each call to movingLocation reprojects the fix from EPSG:4326 into the view
 * projection and snaps it through adjustPointToHandler. The point is then handed to the active
 * exclusive tool's functionality when that implements InsertablePoint. stop detaches both
 * listeners before the base stop runs. It is applicable only to editing layers of curve, surface
 * or type 0 shapes.
 */
package org.solvelin.mobile.extension.editing.gps.functionality;

import java.awt.geom.Point2D;
import java.util.Properties;

import org.cresques.cts.ICoordTrans;
import org.cresques.cts.IProjection;
import org.solvelin.fmap.crs.CRSFactory;
import org.solvelin.fmap.dal.exception.ReadException;
import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.mapcontext.layers.vectorial.FLyrVect;
import org.solvelin.location.Location;
import org.solvelin.location.LocationListener;
import org.solvelin.location.LocationProvider;
import org.solvelin.location.MovementListener;
import org.solvelin.location.QualifiedCoordinates;
import org.solvelin.mobile.app.MainFrame;
import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.ITool;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.editing.functionality.EditingFunctionality;
import org.solvelin.mobile.extension.editing.functionality.InsertablePoint;
import org.solvelin.mobile.gps.GPSResolutor;
import org.osgi.framework.ServiceReference;

public class AddGPSAutoVertexFunc extends EditingFunctionality implements
		LocationListener, MovementListener {

	public boolean execution(ServiceReference gvRef) {

		boolean b = super.execution(gvRef);
		LocationProvider provider = GPSResolutor.getLocationProvider();
		if (provider != null) {
			provider.addLocationListener(this, 1, -1, -1);
			Properties properties = GPSResolutor.getGPSPrefs();
			// Filter preferences are stored as strings; a missing key counts as 0 and a
			// non-numeric value throws NumberFormatException.
			Double dist = Double.valueOf(properties
					.getProperty("trk_filter_dist_m", "0"));
			Double speed = Double.valueOf(properties
					.getProperty("trk_filter_speed_km_h", "0"));
			Double course = Double.valueOf(properties
					.getProperty("trk_filter_course_deg", "0"));
			// The speed preference is in km/h, and dividing by 3.6 gives m/s: 36 km/h becomes 10
			// m/s.
			provider.setMovementListener(this, dist, speed / 3.6, course);
		}
		// It stays on, adding a vertex at each movingLocation, until its switch stops it.
		return b;
	}

	/**
	 * Stops listening to the provider, then stops.
	 */
	public void stop() {
		LocationProvider provider = GPSResolutor.getLocationProvider();
		if (provider != null) {
			provider.removeLocationListener(this);
			// Sets null as the movement listener, with zero filters, before the base stop.
			provider.setMovementListener(null, 0, 0, 0);
		}
		super.stop();
	}

	public void configure() {

	}

	public void onNewMouseEventListened(ISolveLinMouseEvent event) {

	}

	public boolean isApplicable() {

		FLyrVect lv = getEditingLayer();
		try {
			int type = lv.getShapeType();
			// A ReadException from the layer is printed and falls through to false.
			if (type == Geometry.TYPES.CURVE || type == Geometry.TYPES.SURFACE || type == 0) {
				return true;
			}
		} catch (ReadException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void locationUpdated(LocationProvider provider, Location location) {

	}

	public void providerStateChanged(LocationProvider provider, int newState) {

	}

	public void discardedLocation(Location location, int trackingStatus) {

	}

	/**
	 * Invoked because execution registered this object as movement listener; a null coordinate set
	 * is skipped in addQualifiedCoordinates.
	 */
	public void movingLocation(Location location) {
		QualifiedCoordinates qcoord = location.getQualifiedCoordinates();
		addQualifiedCoordinates(qcoord);
	}

	private void addQualifiedCoordinates(QualifiedCoordinates qcoord) {
		if (qcoord != null) {
			double latitude = qcoord.getLatitude();
			double longitude = qcoord.getLongitude();
			String srs = "EPSG:4326";
			IProjection gpsProj = CRSFactory.getCRS(srs);
			IProjection viewProj = getViewPort().getProjection();
			ICoordTrans ct = gpsProj.getCT(viewProj);
			// Transformamos a la c.r. de la vista
			Point2D pOriginal = new Point2D.Double(longitude, latitude);
			Point2D pDest = new Point2D.Double();
			pDest = ct.convert(pOriginal, pDest);

			// The context comes from the service reference the base class stored, since no
			// reference is passed to this callback.
			ISolveLinContext gv = (ISolveLinContext) this.bc
					.getService(this.solveLinMobileRef);
			ITool det = ((MainFrame) gv.getMainFrame()).getActiveExclusiveTool();
			IFunctionality func = det == null ? null : det.getFuncSolved();
			// With no active exclusive tool, or one whose functionality is not an InsertablePoint,
			// the fix is dropped.
			if (func != null && func instanceof InsertablePoint) {
				((InsertablePoint) func).addPoint(adjustPointToHandler(pDest));
			}
		}
	}
}
