/*
 * Reprojects the GPS provider's most recent fix from EPSG:4326 longitude and latitude into the
 * view's projection, and passes that point to the active exclusive tool's resolved functionality
 * for point selection. The base execution runs first and its result is returned unchanged.
 * Settings and mouse events are ignored.
 */
package org.solvelin.mobile.extension.editing.gps.functionality;

import java.awt.geom.Point2D;

import org.cresques.cts.ICoordTrans;
import org.cresques.cts.IProjection;
import org.solvelin.fmap.crs.CRSFactory;
import org.solvelin.location.LocationProvider;
import org.solvelin.location.QualifiedCoordinates;
import org.solvelin.mobile.app.MainFrame;
import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.ITool;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.extension.editing.functionality.EditingFunctionality;
import org.solvelin.mobile.extension.editing.functionality.SelectablePoint;
import org.solvelin.mobile.gps.GPSResolutor;
import org.osgi.framework.ServiceReference;

/**
 * One-shot tool: selects with the point from the provider's last GPS fix.
 */
public class SelectionGPSFunc extends EditingFunctionality {
	
	public boolean execution(ServiceReference gvRef) {

		boolean b=super.execution(gvRef);
		LocationProvider provider = GPSResolutor.getLocationProvider();
		// With no provider or no fix yet, nothing is selected, but the tool still stops below.
		if(provider!=null && provider.getLastLocation()!=null) {
			QualifiedCoordinates qcoord = provider.getLastLocation().getQualifiedCoordinates();
			if(qcoord!=null) {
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
				
				// The context service is looked up from the reference passed to this call.
				ISolveLinContext gv = (ISolveLinContext) this.bc.getService(gvRef);
				ITool det = ((MainFrame)gv.getMainFrame()).getActiveExclusiveTool();
				// Unlike the vertex tools, the transformed point is used as is, with no
				// adjustPointToHandler snapping.
				IFunctionality func = det==null ? null : det.getFuncSolved();
				// Nothing is selected unless the active functionality supports point selection.
				if(func!=null && func instanceof SelectablePoint) {
					((SelectablePoint)func).selectWithPoint(pDest);
				}
			}
		}
		
		
		// The tool stops after each run, with or without a fix.
		stop();
		return b;
	}

	/**
	 * Left empty, as is the mouse handler below.
	 */
	public void configure() {
		
	}

	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
		
	}
}
