/*
 * Lets the user pick a GPX file, import its routes into the GPS landmark store, and refresh the
 * owning routes dialog. buildMainPanel creates the widgets and caches the store. The folder button
 * opens a file chooser, whose fileSelected callback writes the chosen path into the text field. A
 * separate import button's listener passes that path to importRoute, then calls filterRoutes on
 * the parent dialog. buildMainPanel must run before any import, because it assigns both the store
 * and the text field.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.awt.Dimension;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.solvelin.i18n.Messages;
import org.solvelin.location.ExchangeFormatRouteGPX;
import org.solvelin.location.LandmarkStore;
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
import org.zaval.lw.event.LwActionListener;

public class EditRoutesImportDialog extends OkCancelDialog implements
		FileChooserListener {
	private LwButton importGPXBtn;

	private LwTextField fileSelectedNameText;

	private FileChooserDialog fileChooser;

	private static String[] FILTER_GPX = { "GPX", "gpx" };

	/**
	 * Static, so every instance shares it; it stays null until some instance's buildMainPanel
	 * runs, and each build overwrites it.
	 */
	private static LandmarkStore userStore = null;

	private EditRoutesDialog editRoutesDialog;

	public EditRoutesImportDialog(BundleContext bc,
			EditRoutesDialog _editRoutesDialog) {
		super(false, bc);
		editRoutesDialog = _editRoutesDialog;

	}

	public void actionPerformed(Object source, Object data) {
		// Handles the folder, OK and Cancel buttons by identity; the import button has its own
		// listener and never reaches this method.
		if (source == importGPXBtn) {
			// open the file chooser dialog
			fileChooser = new FileChooserDialog(this, null,
					new String[][] { FILTER_GPX }, 0);
			fileChooser.setTitle(Messages
					.getText("TrackpointDialog.GPX.file"));
			fileChooser.showDialog();
		} else if (source == this.getOkButton()) {
			WindowManager.getInstance().closeActivePanel();
		} else if (source == this.getCancelButton()) {
			WindowManager.getInstance().closeActivePanel();

		}

	}

	public LwPanel buildMainPanel() {
		// Reads the store from the bundle's shared GPS configuration when the panel is built, so
		// importRoute uses the store current at that moment.
		userStore = Activator.gpsConfigData.getLandmarkStore();

		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwBorderLayout());
		LwPanel sub = new LwPanel();
		sub.setLwLayout(new LwBorderLayout());
		LwPanel sub1 = new LwPanel();
		sub1.setLwLayout(new LwBorderLayout());

		LwConstraints textFieldConstraints = DialogConstants
				.getTextFieldConstraints();
		LwConstraints labelConstraints = DialogConstants.getLabelConstraints();
		LwPanel title = new LwPanel();
		title.setLwLayout(new LwGridLayout(1, 1));
		title.add(labelConstraints, DialogConstants.getDefaultLabel(Messages
				.getText("RouteDialog.import.title")));

		LwPanel left = new LwPanel();
		left.setLwLayout(new LwGridLayout(1, 1));

		LwPanel center = new LwPanel();
		center.setLwLayout(new LwGridLayout(2, 1, 1));

		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(1, 1, 1));

		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages
				.getText("RouteDialog.import.file")));
		fileSelectedNameText = getTextField();
		center.add(textFieldConstraints, fileSelectedNameText);
		importGPXBtn = DialogConstants.getButton("folder_transp",
				"folder_transp", this);
		right.add(labelConstraints, importGPXBtn);


		LwPanel center2 = new LwPanel();
		center2.setLwLayout(new LwGridLayout(1,1,1));
		// The import action lives here, not in the OK button; the raised and sunken views give it
		// a pressed look.
		LwButton importButton = new LwButton(Messages.getText("RouteDialog.importbutton"));
		Dimension ps = importButton.getPreferredSize();
		importButton.setSize(ps.width, ps.height);
		LwAdvViewMan viewMan = new LwAdvViewMan();
		viewMan.put("bt.on", LwToolkit.getView("br.raised"));
		viewMan.put("bt.off", LwToolkit.getView("br.sunken"));
		importButton.addActionListener(new importEvent());
		importButton.setViewMan(viewMan);
		center2.add(textFieldConstraints, importButton);
		sub1.add(LwBorderLayout.EAST,center2);
		
		
		// Puts the import button as the second row of the centre grid, under the path field.
		center.add(textFieldConstraints, sub1);
		
		sub.add(LwBorderLayout.WEST, left);
		sub.add(LwBorderLayout.CENTER, center);
		sub.add(LwBorderLayout.EAST, right);
		
		
		

		resp.add(LwBorderLayout.NORTH, title);
		resp.add(LwBorderLayout.CENTER, sub);

		return resp;
	}

	private LwTextField getTextField() {
		LwTextField resp = DialogConstants.getDefaultTextField();
		resp.setPSSize(80, -1);
		return resp;
	}

	public String getTitle() {
		return Messages
				.getText("RouteDialog.title");
	}

	public void fileSelected(String path) {
		// Only fills the text field; nothing is imported until the import button is pressed.
		fileSelectedNameText.setText(path);

	}

	/**
	 * Errors from opening or parsing are logged, printed and shown, never thrown, so the caller
	 * refreshes the list whatever the outcome.
	 */
	public void importRoute(String filepath) {
		InputStream input = null;
		try {
			// If the file cannot be opened, the user sees the error and the method returns before
			// any parsing.
			input = new FileInputStream(filepath);
		} catch (FileNotFoundException e) {
			logger.debug("Error opening the file.");
			e.printStackTrace();
			MessageBox.showDialog(false, bc, Messages.getText("GPXImportDialog.error") + ". " + e.getMessage(), null, 3, 1);
			return;
		}
		ExchangeFormatRouteGPX gpx = new ExchangeFormatRouteGPX();
		try {

			logger.debug("store al importar=" + userStore);
			// Routes go straight into the shared store; a parse failure is reported but does not
			// skip closing the stream.
			gpx.importRoutes(input, userStore, null,true);
		} catch (Exception e) {
			logger.debug("Error importing routes");
			e.printStackTrace();
			MessageBox.showDialog(false, bc, Messages.getText("GPXImportDialog.error") + ". " + e.getMessage(), null, 3, 1);
		}

		// Runs after both success and failure of the import, so the file handle is released either
		// way.
		try {
			if (input != null) {
				input.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		System.out.println("Route imported!");

	}
	
	
	class importEvent implements LwActionListener {
		public void actionPerformed(Object source, Object data) {
			 // Ends any in-progress grid edit before the route list is re-filtered, so a pending
			 // edit does not act on rows that are about to change.
			 editRoutesDialog.getGrid().stopEditing(false);
									// Only the exact empty string is rejected here; any other
									// text, including spaces, goes to importRoute, and an
									// unopenable path is reported there.
									if (!fileSelectedNameText.getText().equals("")) {								
										importRoute(fileSelectedNameText.getText()) ;
										editRoutesDialog.filterRoutes();
									}
									else {
										String msg = Messages.getText("NoFileImportDialog.empty");
										MessageBox.showDialog(false, bc,
												msg, null, 4,
												7);
									}									
		}
	}

}
