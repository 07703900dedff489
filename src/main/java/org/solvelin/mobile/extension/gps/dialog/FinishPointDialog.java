/*
 * Lets the user set a finish point and draws it on the map as a red point graphic under one fixed
 * id. The two text fields start from static values that outlive the dialog, the fixButton fills
 * them from the current location provider, and OK parses them, calls markPoint and only then
 * remembers them and closes. markPoint gets the map control from the context service, converts the
 * position to view coordinates and replaces the earlier graphic of that id.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.awt.Color;
import java.awt.geom.Point2D;

import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.geom.GeometryLocator;
import org.solvelin.fmap.mapcontext.MapContextLocator;
import org.solvelin.fmap.mapcontext.layers.vectorial.GraphicLayer;
import org.solvelin.i18n.Messages;
import org.solvelin.location.LocationProvider;
import org.solvelin.location.QualifiedCoordinates;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.extension.gps.GPSCursor;
import org.solvelin.mobile.gps.GPSResolutor;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwTextField;

/**
 * The finish point of the way: a longitude and latitude typed, or taken from the current fix.
 * OK marks it on the map with a red flag point, in place of the one marked before.
 */
public class FinishPointDialog extends OkCancelDialog {

	/**
	 * Id under which the point is removed and added again, so the layer keeps one graphic with it.
	 */
	private static final String FINISH_POINT = "finishpoint"; //graphic id
	private static final Color FINISH_POINT_COLOR = Color.RED;

	/** The point marked last, kept for the next time the dialog opens. */
	private static String latitude = "", longitude = "";

	private LwTextField latitudeText;
	private LwTextField longitudeText;
	private LwButton fixButton;

	public FinishPointDialog(BundleContext bc) {
		super(false, bc);
	}

	public String getTitle() {
		return Messages.getText("FinishPointDialog.title");
	}

	public LwPanel buildMainPanel() {
		latitudeText = DialogConstants.getDefaultTextField();
		// Prefilled with the last point marked, or empty the first time.
		latitudeText.setText(latitude);
		longitudeText = DialogConstants.getDefaultTextField();
		longitudeText.setText(longitude);
		fixButton = new LwButton(Messages.getText("FinishPointDialog.fix"));
		fixButton.addActionListener(this);

		LwConstraints rightC = DialogConstants.getTextFieldConstraints();
		LwConstraints leftC = DialogConstants.getLabelConstraints();
		LwPanel panel = new LwPanel();
		panel.setLwLayout(new LwBorderLayout());
		LwPanel left = new LwPanel();
		left.setLwLayout(new LwGridLayout(2, 1));
		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(2, 1, 1));
		left.add(leftC, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.longitude")));
		left.add(leftC, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.latitude")));
		// Longitude is shown above latitude, matching the order of the labels in left.
		right.add(rightC, longitudeText);
		right.add(rightC, latitudeText);
		LwPanel fields = new LwPanel();
		fields.setLwLayout(new LwBorderLayout());
		fields.add(LwBorderLayout.WEST, left);
		fields.add(LwBorderLayout.CENTER, right);
		fields.add(LwBorderLayout.SOUTH, fixButton);
		panel.add(LwBorderLayout.NORTH, fields);
		return panel;
	}

	/**
	 * The fix button fills in the last fix of the connected provider; OK marks the point
	 * unless a coordinate is not a number, which is told.
	 */
	public void actionPerformed(Object src, Object data) {
		if (src == fixButton) {
			LocationProvider p = GPSResolutor.getLocationProvider();
			// With no connected provider, qc stays null and the user gets the same message as with
			// no location.
			QualifiedCoordinates qc = p == null ? null : p.getLastLocation().getQualifiedCoordinates();
			if (qc == null) {
				MessageBox.showDialog(false, bc, Messages.getText("FinishPointDialog.nofix"), null, 4, 1);
			} else {
				longitudeText.setText(String.valueOf(qc.getLongitude()));
				latitudeText.setText(String.valueOf(qc.getLatitude()));
			}
		} else if (src == getOkButton()) {
			try {
				// Both numbers are parsed before anything is drawn, so a bad text leaves the map
				// as it was.
				double lon = Double.parseDouble(longitudeText.getText().trim());
				double lat = Double.parseDouble(latitudeText.getText().trim());
				markPoint(lon, lat);
				// Remembered only after markPoint succeeds, trimmed as they were parsed.
				longitude = longitudeText.getText().trim();
				latitude = latitudeText.getText().trim();
				close();
			} catch (Exception e) {
				logger.error(new StringBuffer("While creating finish flag point: ").append(e.getMessage()).toString());
				MessageBox.showDialog(false, bc, Messages.getText("FinishPointDialog.invalid"), null, 4, 1);
			}
		} else if (src == getCancelButton()) {
			close();
		}
	}

	/**
	 * Marks the point of that longitude and latitude on the map, in the view's coordinate system.
	 */
	private void markPoint(double lon, double lat) throws Exception {
		// The context service is looked up through the bundle context on every call.
		ISolveLinContext gvc = (ISolveLinContext) bc.getService(bc.getServiceReference(ISolveLinContext.class.getName()));
		MapControl mc = (MapControl) gvc.getMapControl();
		GraphicLayer grf = mc.getMapContext().getGraphicsLayer();
		// A red point symbol is registered on the graphics layer, and the id it returns ties the
		// graphic below to it.
		int symbolId = grf.addSymbol(MapContextLocator.getSymbolManager().createSymbol(Geometry.TYPES.POINT, FINISH_POINT_COLOR));
		Point2D p = GPSCursor.toView(mc, lon, lat);
		// Any earlier finish point is removed before the new one is added.
		grf.removeGraphics(FINISH_POINT);
		grf.addGraphic(FINISH_POINT, GeometryLocator.getGeometryManager().createPoint(p.getX(), p.getY(),
				Geometry.SUBTYPES.GEOM2D), symbolId);
		mc.refreshAcetate();
	}
}
