/*
 * Exports a given array of landmarks to a GPX file chosen by the user. buildMainPanel lays out a
 * file name field, a folder button that opens a file chooser, and a separate export button handled
 * by the inner exportEvent listener. A path picked in the chooser comes back through fileSelected
 * and overwrites the field. The export reads categories from a static landmark store that
 * buildMainPanel fills, so the panel must be built before exporting. OK and Cancel both just close
 * the active panel; a file is written only when the export button is pressed.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.awt.Dimension;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

import org.solvelin.i18n.Messages;
import org.solvelin.location.ExchangeFormatLandmarkGPX;
import org.solvelin.location.Landmark;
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

public class EditWaypointsExportDialog extends OkCancelDialog implements FileChooserListener {

	private LwTextField filename;
	private LwButton pathButton;
	private Landmark [] exportLandmarks;
	/**
	 * Static, so it is shared by every instance; it stays null until some dialog's buildMainPanel
	 * runs.
	 */
	private static LandmarkStore userStore = null;
	
	public EditWaypointsExportDialog(BundleContext bc, Landmark [] landmarks) {
		super(false, bc);
		// The array is kept as passed, not copied, so categories added during export change the
		// caller's landmark objects.
		this.exportLandmarks = landmarks;
	}

	public void actionPerformed(Object src, Object data) {
		if (src == this.pathButton) {
			// This dialog is passed as the chooser's listener, so the chosen path arrives through
			// fileSelected.
			FileChooserDialog dlg = new FileChooserDialog(this, null, null, 1);
			dlg.setTitle(Messages.getText("TrackpointDialog.path"));
			dlg.showDialog();
		} else if (src == getOkButton()) {
			// OK does not export anything; it closes the panel exactly as Cancel does.
			WindowManager.getInstance().closeActivePanel();
		} else if (src == getCancelButton()) {
			WindowManager.getInstance().closeActivePanel();
		}
	}

	public LwPanel buildMainPanel() {
		// Refreshed from the extension's configuration each time the panel is built; the export
		// listener reads this value.
		userStore = Activator.gpsConfigData.getLandmarkStore();
		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwBorderLayout());

		LwPanel sub = new LwPanel();
		sub.setLwLayout(new LwBorderLayout());

		LwPanel sub1 = new LwPanel();
		sub1.setLwLayout(new LwBorderLayout());

		final LwConstraints textConstraints = DialogConstants.getTextFieldConstraints();
		final LwConstraints labelConstraints = DialogConstants.getLabelConstraints();

		LwPanel title = new LwPanel();
		title.setLwLayout(new LwGridLayout(1, 1));
		title.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.export.title")));

		LwPanel left = new LwPanel();
		left.setLwLayout(new LwGridLayout(1, 1));
		LwPanel center = new LwPanel();
		// Two rows: the file name field first, then sub1, which is added below and holds the
		// export button.
		center.setLwLayout(new LwGridLayout(2, 1, 1));
		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(1, 1));

		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.fileName")));

		this.filename = getTextField();
		center.add(textConstraints, this.filename);
		// This dialog is the button's listener, so its clicks reach actionPerformed above.
		this.pathButton = DialogConstants.getButton("carpeta", "carpeta", this);
		
		right.add(textConstraints, this.pathButton);

		LwPanel center2 = new LwPanel();
		center2.setLwLayout(new LwGridLayout(1, 1, 1));
		
		LwButton exportButton = new LwButton(Messages.getText("WaypointDialog.exportbutton"));
		final Dimension ps = exportButton.getPreferredSize();
		exportButton.setSize(ps.width, ps.height);
		LwAdvViewMan viewMan = new LwAdvViewMan();
		// Gives the export button a raised border in its on state and a sunken one in its off
		// state.
		viewMan.put("bt.on", LwToolkit.getView("br.raised"));
		viewMan.put("bt.off", LwToolkit.getView("br.sunken"));
		// The export button uses its own listener rather than this dialog, so actionPerformed
		// above never sees its clicks.
		exportButton.addActionListener(new exportEvent());
		exportButton.setViewMan(viewMan);
		
		center2.add(textConstraints, exportButton);
		sub1.add(LwBorderLayout.EAST, center2);
		
		center.add(textConstraints, sub1);
		
		sub.add(LwBorderLayout.WEST, left);
		sub.add(LwBorderLayout.CENTER, center);
		sub.add(LwBorderLayout.EAST, right);

		resp.add(LwBorderLayout.NORTH, title);
		resp.add(LwBorderLayout.CENTER, sub);
		return resp;
	}

	public String getTitle() {
		return Messages.getText("WaypointDialog.title");
	}

	/**
	 * Replaces whatever name was typed; ".gpx" is still appended when exporting, unless it ends
	 * the path.
	 */
	public void fileSelected(String path) {
		this.filename.setText(path);
	}

	private LwTextField getTextField() {
		final LwTextField resp = DialogConstants.getDefaultTextField();
		// Sets the field's preferred width to 80.
		resp.setPSSize(80, -1);
		return resp;
	}
	
	class exportEvent implements LwActionListener {
		public void actionPerformed(Object src, Object data) {
			// An empty field writes nothing and shows the message in the else branch instead.
			if(!EditWaypointsExportDialog.this.filename.getText().equals("")){
				
				
				ExchangeFormatLandmarkGPX gpx = new ExchangeFormatLandmarkGPX();
				OutputStream output = null;
				
				try {
					// The text field value gets ".gpx" appended unless it ends with it, so
					// "track" and "track.gpx" are both written to "track.gpx".
					String name = EditWaypointsExportDialog.this.filename.getText();
					// The suffix check ignores case, so a name like "Track.GPX" is kept as typed.
					output = new FileOutputStream (name.toLowerCase().endsWith(".gpx") ? name : name + ".gpx");
				} catch (FileNotFoundException e) {
					System.out.println("This should never happend2.");
					MessageBox.showDialog(false, EditWaypointsExportDialog.this.bc, Messages.getText("GPXExportDialog.error") + ". " + e.getMessage(), null, 3, 1);
					// Returning here skips the later finally block, so close is never called on a
					// null stream.
					return;
				}
				
				try {
					// copy the store's categories onto each landmark so they are written to the GPX
					for(int i=0; i< exportLandmarks.length; i++){
						// Categories are added again on every export of the same landmarks.
						Enumeration categories = userStore.getCategoriesOfLandmark(exportLandmarks[i]);
						while(categories.hasMoreElements()){
							exportLandmarks[i].addCategory((String) categories.nextElement());						
						}			
					}
					
					gpx.exportLandmarks(exportLandmarks, null, output);
					System.out.println("Landmarks exported!");
					
				} catch (Exception e) {
					System.out.println("This should never happend3.");
					e.printStackTrace();
					// Any failure while copying categories or writing is reported with the
					// exception's message, and the finally block below still closes the stream.
					MessageBox.showDialog(false, EditWaypointsExportDialog.this.bc, Messages.getText("GPXExportDialog.error") + ". " + e.getMessage(), null, 3, 1);
				} finally {
					try {
						// The stream cannot be null here, because a failed open has already
						// returned.
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				final String msg = Messages.getText("NoFileExportDialog.empty");
				MessageBox.showDialog(false, EditWaypointsExportDialog.this.bc, msg, null, 4, 7);
			}
		}
	}
}
