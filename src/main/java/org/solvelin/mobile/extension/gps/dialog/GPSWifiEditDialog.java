/*
 * Edits one access point through four text fields, and the same dialog serves both create and
 * edit. identifier stays -1 unless setValues copies an existing point in before the dialog is
 * shown. On OK the fields become a new AccessPoint, which is stored through the activator's config
 * data. The dialog then closes and the parent Wi-Fi dialog filters its list again. If parsing or
 * storing throws, a message box is shown and the dialog stays open.
 */
package org.solvelin.mobile.extension.gps.dialog;

import org.solvelin.i18n.Messages;
import org.solvelin.location.wifi.AccessPoint;
import org.solvelin.mobile.extension.gps.Activator;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwTextField;

/**
 * Creates an access point of known position, or edits the one given to setValues: its name,
 * BSSID, latitude and longitude. OK keeps it in the access point store and lists the store
 * again in the Wi-Fi preferences.
 */
public class GPSWifiEditDialog extends OkCancelDialog {

	/**
	 * The Wi-Fi list dialog that is refreshed after a successful save.
	 */
	private GPSWifiFilePrefsDialog wifiDialog;
	/** -1 for a new access point. */
	private int identifier = -1;
	private LwTextField nameText;
	private LwTextField bssidText;
	private LwTextField latitudeText;
	private LwTextField longitudeText;

	public GPSWifiEditDialog(BundleContext bc, GPSWifiFilePrefsDialog wifiDialog) {
		super(false, bc);
		this.wifiDialog = wifiDialog;
		// The fields are made in the constructor rather than in buildMainPanel, so setValues can
		// fill them before the panel is built.
		nameText = DialogConstants.getDefaultTextField();
		bssidText = DialogConstants.getDefaultTextField();
		latitudeText = DialogConstants.getDefaultTextField();
		longitudeText = DialogConstants.getDefaultTextField();
	}

	public void setValues(AccessPoint ap) {
		// A null point leaves the identifier and the fields unchanged.
		if (ap == null)
			return;
		identifier = ap.getIdentifier();
		nameText.setText(ap.getName());
		bssidText.setText(ap.getBssid());
		// Coordinates are shown in the string form of Double, which parseDouble reads back on OK.
		latitudeText.setText(String.valueOf(ap.getLatitude()));
		longitudeText.setText(String.valueOf(ap.getLongitude()));
	}

	public String getTitle() {
		return Messages.getText("GPSWifiEditDialog.title");
	}

	public LwPanel buildMainPanel() {
		LwConstraints rightC = DialogConstants.getTextFieldConstraints();
		LwConstraints leftC = DialogConstants.getLabelConstraints();
		LwPanel panel = new LwPanel();
		panel.setLwLayout(new LwBorderLayout());
		LwPanel left = new LwPanel();
		left.setLwLayout(new LwGridLayout(4, 1));
		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(4, 1, 1));
		left.add(leftC, DialogConstants.getDefaultLabel(Messages.getText("GPSWifiEditDialog.name")));
		left.add(leftC, DialogConstants.getDefaultLabel("BSSID"));
		left.add(leftC, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.latitude")));
		left.add(leftC, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.longitude")));
		right.add(rightC, nameText);
		right.add(rightC, bssidText);
		right.add(rightC, latitudeText);
		right.add(rightC, longitudeText);
		panel.add(LwBorderLayout.WEST, left);
		panel.add(LwBorderLayout.CENTER, right);
		return panel;
	}

	/**
	 * OK keeps the access point unless a coordinate is not a number, which is told.
	 */
	public void actionPerformed(Object src, Object data) {
		if (src == getOkButton()) {
			try {
				// Only the coordinates are parsed, each trimmed first. " 40.4 " parses as 40.4,
				// while "40,4" throws NumberFormatException and goes to the catch. Name and BSSID
				// are passed as typed.
				AccessPoint ap = new AccessPoint(identifier, nameText.getText(), bssidText.getText(),
						Double.parseDouble(latitudeText.getText().trim()),
						Double.parseDouble(longitudeText.getText().trim()));
				// The store receives the identifier as well, which is -1 for a new point. An
				// exception here also lands in the catch, before close is reached.
				Activator.gpsConfigData.getAccessPointStore().addAccessPoint(ap);
				close();
				// The list is refreshed only after the store call returns, so it can include the
				// point just kept.
				wifiDialog.filterAccesspoints();
			} catch (Exception e) {
				MessageBox.showDialog(false, bc, Messages.getText("GPSWifiEditDialog.invalid"), null, 4, 1);
			}
		} else if (src == getCancelButton()) {
			close();
		}
	}
}
