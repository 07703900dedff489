/*
 * One-shot editing functionality: on execution it takes the provider's last location and
 * reprojects it from EPSG:4326 into the view projection. It snaps the point with
 * adjustPointToHandler and adds it to the active exclusive tool's functionality when that
 * implements InsertablePoint, then stops itself. Applicability is limited to editing layers of
 * curve, surface or type 0 shapes.
 */
package org.solvelin.mobile.extension.editing.gps.functionality;

import java.awt.geom.Point2D;

import org.cresques.cts.ICoordTrans;
import org.cresques.cts.IProjection;
import org.solvelin.fmap.crs.CRSFactory;
import org.solvelin.fmap.dal.exception.ReadException;
import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.mapcontext.layers.vectorial.FLyrVect;
import org.solvelin.location.LocationProvider;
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

public class AddGPSVertexFunc extends EditingFunctionality {

	public boolean execution(ServiceReference gvRef) {

		boolean b = super.execution(gvRef);
		LocationProvider provider = GPSResolutor.getLocationProvider();
		// Without a provider or any previous fix, nothing is added, but the functionality still
		// stops and returns the base result.
		if (provider != null && provider.getLastLocation() != null) {
			QualifiedCoordinates qcoord = provider.getLastLocation()
					.getQualifiedCoordinates();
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

				ISolveLinContext gv = (ISolveLinContext) this.bc
						.getService(gvRef);
				ITool det = ((MainFrame) gv.getMainFrame()).getActiveExclusiveTool();
				IFunctionality func = det == null ? null : det.getFuncSolved();
				// Any other active functionality, or none, means the point is discarded.
				if (func != null && func instanceof InsertablePoint) {
					((InsertablePoint) func)
							.addPoint(adjustPointToHandler(pDest));
				}
			}
		}

		// Stopping right after the insertion makes each execution add at most one vertex.
		stop();
		return b;
	}

	public void configure() {

	}

	public void onNewMouseEventListened(ISolveLinMouseEvent event) {

	}

	public boolean isApplicable() {
		FLyrVect lv = getEditingLayer();
		try {
			int type = lv.getShapeType();
			// A ReadException is printed, and the layer is then treated as not applicable.
			if (type == Geometry.TYPES.CURVE || type == Geometry.TYPES.SURFACE || type == 0) {
				return true;
			}
		} catch (ReadException e) {
			e.printStackTrace();
		}
		return false;
	}
}
