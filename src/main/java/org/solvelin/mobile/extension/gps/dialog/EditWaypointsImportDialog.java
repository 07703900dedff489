/*
 * Imports waypoints from a GPX file into the landmark store of the GPS configuration. The folder
 * button opens a file chooser with this dialog as listener, fileSelected puts the chosen path in
 * the text field, and the import button reads whatever path the field holds, so a typed path works
 * as well. After each import the owning EditWaypointsDialog is told to filter again, and this
 * dialog stays open for further files.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.io.FileInputStream;
import java.io.InputStream;

import org.solvelin.i18n.Messages;
import org.solvelin.location.ExchangeFormatLandmarkGPX;
import org.solvelin.mobile.extension.gps.Activator;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.FileChooserDialog;
import org.solvelin.mobile.ui.lw.FileChooserListener;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwAdvViewMan;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwTextField;
import org.zaval.lw.LwToolkit;

/**
 * Dialog for choosing a GPX file and adding its waypoints to the GPS landmark store as new
 * waypoints, then refreshing the waypoint list of the owning EditWaypointsDialog.
 */
public class EditWaypointsImportDialog extends OkCancelDialog implements FileChooserListener {

	/**
	 * Passed as the chooser's only filter row.
	 */
	private static String[] FILTER_GPX = { "GPX", "gpx" };

	private LwButton importGPXBtn;
	private LwButton importButton;
	private LwTextField fileSelectedNameText;
	/**
	 * Owner whose grid and waypoint list are refreshed after an import.
	 */
	private EditWaypointsDialog editWaypointsDialog;

	public EditWaypointsImportDialog(BundleContext bc, EditWaypointsDialog _editWaypointsDialog) {
		super(false, bc);
		editWaypointsDialog = _editWaypointsDialog;
	}

	public void actionPerformed(Object src, Object data) {
		if (src == importGPXBtn) {
			// This dialog is the listener, so the choice comes back through fileSelected.
			FileChooserDialog fileChooser = new FileChooserDialog(this, null, new String[][] { FILTER_GPX }, 0);
			fileChooser.setTitle(Messages.getText("TrackpointDialog.GPX.file"));
			fileChooser.showDialog();
		} else if (src == importButton) {
			// An empty path means no file has been chosen yet: a message box, and no import.
			if (fileSelectedNameText.getText().equals("")) {
				MessageBox.showDialog(false, bc, Messages.getText("NoFileImportDialog.empty"), null, 4, 7);
				return;
			}
			// The owner's grid stops editing before the store under its rows changes.
			editWaypointsDialog.getGrid().stopEditing(false);
			importWaypoints(fileSelectedNameText.getText());
			// Runs even when the import failed, so the list shows whatever reached the store.
			editWaypointsDialog.filterWaypoints();
		} else if (src == getOkButton() || src == getCancelButton()) {
			// OK and Cancel both just close; importing happens only through the import button.
			WindowManager.getInstance().closeActivePanel();
		}
	}

	public LwPanel buildMainPanel() {
		LwConstraints textFieldConstraints = DialogConstants.getTextFieldConstraints();
		LwConstraints labelConstraints = DialogConstants.getLabelConstraints();

		LwPanel title = new LwPanel();
		title.setLwLayout(new LwGridLayout(1, 1));
		title.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.import.title")));

		LwPanel left = new LwPanel();
		left.setLwLayout(new LwGridLayout(1, 1));
		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.import.file")));

		LwPanel center = new LwPanel();
		center.setLwLayout(new LwGridLayout(2, 1, 1));
		fileSelectedNameText = DialogConstants.getDefaultTextField();
		fileSelectedNameText.setPSSize(80, -1);
		center.add(textFieldConstraints, fileSelectedNameText);
		importButton = new LwButton(Messages.getText("WaypointDialog.importbutton"));
		LwAdvViewMan viewMan = new LwAdvViewMan();
		viewMan.put("bt.on", LwToolkit.getView("br.raised"));
		viewMan.put("bt.off", LwToolkit.getView("br.sunken"));
		importButton.setViewMan(viewMan);
		importButton.addActionListener(this);
		LwPanel buttonPanel = new LwPanel();
		buttonPanel.setLwLayout(new LwBorderLayout());
		buttonPanel.add(LwBorderLayout.EAST, importButton);
		center.add(textFieldConstraints, buttonPanel);

		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(1, 1, 1));
		// The folder button reports to actionPerformed like the other buttons.
		importGPXBtn = DialogConstants.getButton("folder_transp", "folder_transp", this);
		right.add(labelConstraints, importGPXBtn);

		LwPanel sub = new LwPanel();
		sub.setLwLayout(new LwBorderLayout());
		sub.add(LwBorderLayout.WEST, left);
		sub.add(LwBorderLayout.CENTER, center);
		sub.add(LwBorderLayout.EAST, right);

		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwBorderLayout());
		resp.add(LwBorderLayout.NORTH, title);
		resp.add(LwBorderLayout.CENTER, sub);
		return resp;
	}

	public String getTitle() {
		return Messages.getText("WaypointDialog.title");
	}

	/**
	 * Called back by the file chooser; the import waits for the import button.
	 */
	public void fileSelected(String path) {
		fileSelectedNameText.setText(path);
	}

	/**
	 * A file that cannot be opened or read is logged and shown; the waypoints read before stay
	 * imported.
	 */
	public void importWaypoints(String path) {
		try {
			InputStream input = new FileInputStream(path);
			// The inner try closes the stream whether or not the import throws.
			try {
				// A new GPX reader is made on each call and reads the stream into the
				// configuration's landmark store.
				new ExchangeFormatLandmarkGPX().importLandmarks(input,
						Activator.gpsConfigData.getLandmarkStore(), null);
			} finally {
				input.close();
			}
		} catch (Exception e) {
			logger.error("Error importing the waypoints of " + path + ": " + e.getMessage());
			MessageBox.showDialog(false, bc, Messages.getText("GPXImportDialog.error") + ". " + e.getMessage(), null, 3, 1);
		}
	}
}
