/*
 * Builds a panel with a title, a file name field and export button, and a folder button whose
 * chooser fills the field through fileSelected. actionPerformed decides what to do from the
 * event's source. The folder button opens the chooser, the export button writes the routes to the
 * named file, and OK and Cancel both close the active panel. Only the export button exports, and
 * the dialog stays open after it, whether the export worked or failed.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.solvelin.i18n.Messages;
import org.solvelin.location.ExchangeFormatRouteGPX;
import org.solvelin.location.Route;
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
 * Dialog that writes the given routes, with their waypoints, to a GPX file whose name is typed
 * in or picked with a file chooser.
 */
public class EditRoutesExportDialog extends OkCancelDialog implements FileChooserListener {

	private LwTextField filename;
	private LwButton pathButton;
	private LwButton exportButton;
	/**
	 * Kept from construction and written in full by each press of the export button.
	 */
	private Route[] exportRoutes;

	public EditRoutesExportDialog(BundleContext bc, Route[] routes) {
		super(false, bc);
		exportRoutes = routes;
	}

	public void actionPerformed(Object src, Object data) {
		if (src == pathButton) {
			// This dialog is the chooser's listener, so the picked path arrives in fileSelected.
			FileChooserDialog dlg = new FileChooserDialog(this, null, null, 1);
			dlg.setTitle(Messages.getText("TrackpointDialog.path"));
			dlg.showDialog();
		} else if (src == exportButton) {
			// An empty file name shows a message box instead of exporting.
			if (filename.getText().equals("")) {
				MessageBox.showDialog(false, bc, Messages.getText("NoFileExportDialog.empty"), null, 4, 7);
				return;
			}
			// exportRoutes catches and reports its own failures, so nothing here needs to handle
			// them.
			exportRoutes(filename.getText());
		} else if (src == getOkButton() || src == getCancelButton()) {
			// OK and Cancel act alike: they close without exporting anything not already exported.
			WindowManager.getInstance().closeActivePanel();
		}
	}

	public LwPanel buildMainPanel() {
		LwConstraints textConstraints = DialogConstants.getTextFieldConstraints();
		LwConstraints labelConstraints = DialogConstants.getLabelConstraints();

		LwPanel title = new LwPanel();
		title.setLwLayout(new LwGridLayout(1, 1));
		title.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("RouteDialog.export.title")));

		LwPanel left = new LwPanel();
		left.setLwLayout(new LwGridLayout(1, 1));
		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.fileName")));

		LwPanel center = new LwPanel();
		center.setLwLayout(new LwGridLayout(2, 1, 1));
		filename = DialogConstants.getDefaultTextField();
		filename.setPSSize(80, -1);
		center.add(textConstraints, filename);
		exportButton = new LwButton(Messages.getText("RouteDialog.exportbutton"));
		// Gives the export button a raised border when on and a sunken one when off.
		LwAdvViewMan viewMan = new LwAdvViewMan();
		viewMan.put("bt.on", LwToolkit.getView("br.raised"));
		viewMan.put("bt.off", LwToolkit.getView("br.sunken"));
		exportButton.setViewMan(viewMan);
		exportButton.addActionListener(this);
		LwPanel buttonPanel = new LwPanel();
		buttonPanel.setLwLayout(new LwBorderLayout());
		buttonPanel.add(LwBorderLayout.EAST, exportButton);
		center.add(textConstraints, buttonPanel);

		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(1, 1));
		pathButton = DialogConstants.getButton("carpeta", "carpeta", this);
		right.add(textConstraints, pathButton);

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
		return Messages.getText("RouteDialog.title");
	}

	public void fileSelected(String path) {
		// Replaces whatever was typed; the file is written only when the export button is pressed.
		filename.setText(path);
	}

	/**
	 * Writes the routes to the file, which gets ".gpx" at its end unless it has it. A failure is
	 * logged and shown.
	 */
	public void exportRoutes(String path) {
		// The check ignores case, so "trip" becomes "trip.gpx" and "trip.GPX" stays as it is, but
		// "trip.gpx.txt" becomes "trip.gpx.txt.gpx".
		if (!path.toLowerCase().endsWith(".gpx"))
			path = path + ".gpx";
		try {
			OutputStream output = new FileOutputStream(path);
			// The inner finally closes the file even when writing throws, and a failing close
			// reaches the outer catch too.
			try {
				new ExchangeFormatRouteGPX().exportRoutes(exportRoutes, output);
			} finally {
				output.close();
			}
		} catch (Exception e) {
			logger.error("Error exporting the routes to " + path + ": " + e.getMessage());
			MessageBox.showDialog(false, bc, Messages.getText("GPXExportDialog.error") + ". " + e.getMessage(), null, 3, 1);
		}
	}
}
