/*
 * Lets the user pick a GPX file and import its tracks into the GPS configuration's track store, on
 * behalf of an open track point dialog. buildMainPanel lays out a path field, a folder button that
 * opens a file chooser, and an import button. The chooser reports the chosen path back through
 * fileSelected, which fills the field. The import button's listener reads the field, calls
 * importTrack, and then asks the track point dialog to refilter its tracks. OK and Cancel only
 * close the panel, so importing happens solely through the import button.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.awt.Dimension;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.solvelin.i18n.Messages;
import org.solvelin.location.ExchangeFormatTrackGPX;
import org.solvelin.location.TrackStore;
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

public class EditTrackImportDialog extends OkCancelDialog implements FileChooserListener {
    private LwButton importGPXBtn;
    private LwTextField fileSelectedNameText;
    private FileChooserDialog fileChooserDialog;
    /**
     * Single filter entry, handed to the file chooser inside a one-element filter array.
     */
    private static String[] FILTER_GPX = {"GPX", "gpx"};
    /**
     * Static, so every instance shares it: buildMainPanel sets it from the GPS configuration and
     * importTrack writes the parsed tracks into it. It stays null until some instance builds its
     * panel.
     */
    private static TrackStore userStore = null;
    /**
     * Starts true so the first import click ends any edit in progress in the track point grid;
     * later clicks in the same dialog skip that step.
     */
    private boolean stopEdit = true;
    EditTrackPointDialog editTrackPointDialog;

    /**
     * Only keeps the track point dialog; import clicks later use it to end grid editing and to
     * refilter tracks.
     */
    public EditTrackImportDialog(BundleContext bc, EditTrackPointDialog _editTrackPointDialog) {
        super(false, bc);
        editTrackPointDialog = _editTrackPointDialog;
    }
    
    public void actionPerformed(Object src, Object data) {           
        if (src == importGPXBtn) {				 
				 // Passes this dialog as the chooser's listener, so the chosen path arrives later
				 // in fileSelected rather than being returned here.
				 fileChooserDialog = new FileChooserDialog(this, null, new String[][] 
				 {FILTER_GPX}, 0);
				 fileChooserDialog.setTitle(Messages.getText("TrackpointDialog.GPX.file"));
				 fileChooserDialog.showDialog(); 	         
        } else if (src == getOkButton()) {
            // OK does not import; like Cancel, it only closes the active panel.
            WindowManager.getInstance().closeActivePanel();
        } else if (src == getCancelButton()) {
            WindowManager.getInstance().closeActivePanel();
        }
    }

    public LwPanel buildMainPanel() {
        // Fetched on every build, so imports write to whatever store the GPS configuration holds
        // at that time.
        userStore = Activator.gpsConfigData.getTrackStore();
    	/*
    		LwBorderLayout
    	 */
    	LwPanel resp = new LwPanel();
    	resp.setLwLayout(new LwBorderLayout());

    	LwPanel subPanel = new LwPanel();
    	subPanel.setLwLayout(new LwBorderLayout());

    	LwPanel subPanel1 = new LwPanel();
    	subPanel1.setLwLayout(new LwBorderLayout());
    	
    	LwConstraints textFieldConstraints = DialogConstants.getTextFieldConstraints();
    	LwConstraints labelConstraints = DialogConstants.getLabelConstraints();
    	
    	/*
			LwGridLayout
    	 */
		LwPanel title = new LwPanel();
		title.setLwLayout(new LwGridLayout(1, 1));
		title.add(labelConstraints,
				DialogConstants.getDefaultLabel(Messages.getText("TrackpointDialog.import.title")));
		
		/*
			LwGridLayout
		 */
		LwPanel left = new LwPanel();
		left.setLwLayout(new LwGridLayout(1, 1));

		LwPanel center = new LwPanel();
		center.setLwLayout(new LwGridLayout(2, 1, 1));

		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(1, 1, 1));

		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("TrackpointDialog.import.file")));

		fileSelectedNameText = this.getTextField();
		center.add(textFieldConstraints, fileSelectedNameText);
		
		// The folder button reports to this dialog's actionPerformed, which opens the file
		// chooser.
		importGPXBtn = DialogConstants.getButton("folder_transp",
				"folder_transp", this);
		right.add(labelConstraints,
				importGPXBtn);
		
		LwPanel center2 = new LwPanel();
		center2.setLwLayout(new LwGridLayout(1, 1, 1));
		
		// The import button gets its own importEvent listener, so its clicks go there, not to
		// actionPerformed. The view manager gives it raised and sunken borders for its on and off
		// states.
		LwButton importButton = new LwButton(Messages.getText("TrackpointDialog.importbutton"));
        Dimension ps = importButton.getPreferredSize();
        importButton.setSize(ps.width, ps.height);
        LwAdvViewMan viewMan = new LwAdvViewMan();
        viewMan.put("bt.on", LwToolkit.getView("br.raised"));
        viewMan.put("bt.off", LwToolkit.getView("br.sunken"));
        importButton.addActionListener(new importEvent());
        importButton.setViewMan(viewMan);
		
		center2.add(textFieldConstraints, importButton);
		subPanel1.add(LwBorderLayout.EAST, center2);
		// The row holding the import button fills the second cell of the two-row center grid,
		// under the path field.
		center.add(textFieldConstraints, subPanel1);
		
		subPanel.add(LwBorderLayout.WEST, left);
		subPanel.add(LwBorderLayout.CENTER, center);
		subPanel.add(LwBorderLayout.EAST, right);
		
		/*
			Montaje final
		 */
		resp.add(LwBorderLayout.NORTH, title);
		resp.add(LwBorderLayout.CENTER, subPanel);

		return resp;
	}
    
    private LwTextField getTextField() {
    	LwTextField resp = DialogConstants.getDefaultTextField();
    	// Sets a preferred width of 80 for the path field.
    	resp.setPSSize(80, -1);
    	return resp;
    }
    
    public String getTitle() {
        return Messages.getText("TrackpointDialog.title");
    }
		
	public void fileSelected(String path) {
			// The import reads the path only from this field, so the chosen file is used when the
			// import button is pressed, not at selection time.
			fileSelectedNameText.setText(path);
	}
	
	/**
	 * Runs the import for the path in the field, then refreshes the track point dialog's track
	 * list.
	 */
	class importEvent implements LwActionListener {
		public void actionPerformed(Object src, Object data) {
	    	if (stopEdit)
	    	{
	    		// Ends any open cell edit in the track point grid, once per dialog, before the
	    		// first import.
	    		editTrackPointDialog.getGrid().stopEditing(false);
	    		stopEdit = false;
	    	}
	    	// An empty field shows a message box instead of trying to open a file.
	    	if (!fileSelectedNameText.getText().equals(""))
			 	importTrack(fileSelectedNameText.getText());	
	    	else 
	    	{
	    		String msg = Messages.getText("NoFileImportDialog.empty");
	    		MessageBox.showDialog(false, bc, msg, null, 4, 7);
	    	}
	    	// Runs after every click, even when the field was empty or the import failed.
	    	editTrackPointDialog.filterTracks();
		}
	}

	/**
	 * A file that cannot be opened or read shows the error box; the tracks read before a parse
	 * failure stay imported.
	 */
	public void importTrack(String filepath) {
		InputStream input = null;

		// Opening the file first means a missing or unreadable path never reaches the GPX parser.
		try {
			input = new FileInputStream(filepath);
		} catch (FileNotFoundException e) {
			MessageBox.showDialog(false, bc, Messages.getText("GPXImportDialog.error") + ". " + e.getMessage(), null, 3, 1);
			return;
		}
	
		ExchangeFormatTrackGPX gpx = new ExchangeFormatTrackGPX();
	
		try {	
			// Any exception from the parser is caught below and shown with its message; the tracks
			// go into the static shared store.
			gpx.importTracks(input, userStore, null, false);
			System.out.println("Track imported!");
		} catch (Exception e) {
			MessageBox.showDialog(false, bc, Messages.getText("GPXImportDialog.error") + ". " + e.getMessage(), null, 3, 1);
		}
		
		// The stream is closed after a failed import too.
		if (input != null) {
			try {
				input.close();
			} catch (IOException ioe) {
				// A failure to close is only printed to the console; no message box is shown.
				ioe.printStackTrace();
			}
		}
}
}
