/*
 * Edits the two preferences of a file-replay source, the file path and the interval, through the
 * OkCancelPrefsDialog hooks. selectDefaults loads the fields from the given properties, the folder
 * button opens a chooser tied to the path field, and collectPrefs turns the fields back into
 * properties.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.util.Properties;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.extension.gps.PrefsListener;
import org.solvelin.mobile.ui.lw.DefaultFileChooserListener;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.FileChooserDialog;
import org.solvelin.mobile.ui.lw.UIConstants;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwTextField;

/**
 * Preferences for a recorded source replayed from a file. It yields the properties "file_name"
 * and "interval" (milliseconds between the epochs of the file).
 */
public class GPSFilePrefsDialog extends OkCancelPrefsDialog {

	private LwTextField fileText;
	private LwButton fileButton;
	private LwTextField intervalText;

	public GPSFilePrefsDialog(BundleContext bc, Properties prefs, PrefsListener listener) {
		super(false, bc, prefs, listener);
	}

	public String getTitle() {
		return Messages.getText("GPSFilePrefsDialog.title");
	}

	public void actionPerformed(Object src, Object data) {
		// The parent's handling runs first for every source; only the file button is handled here.
		super.actionPerformed(src, data);
		if (src == fileButton) {
			// The path field is handed to a DefaultFileChooserListener, with the all-files filter
			// as the only row.
			FileChooserDialog f = new FileChooserDialog(new DefaultFileChooserListener(fileText),
					null, new String[][] { UIConstants.FILTER_ALL }, 0);
			f.setTitle(Messages.getText("GPSPrefsDialog.73"));
			f.showDialog();
		}
	}

	public LwPanel buildMainPanel() {
		fileText = DialogConstants.getDefaultTextField();
		fileButton = DialogConstants.getButton("folder_transp", "folder_transp", this);
		intervalText = DialogConstants.getDefaultTextField();

		LwConstraints rightC = DialogConstants.getTextFieldConstraints();
		LwConstraints leftC = DialogConstants.getLabelConstraints();
		LwPanel panel = new LwPanel();
		panel.setLwLayout(new LwBorderLayout());
		LwPanel left = new LwPanel();
		left.setLwLayout(new LwGridLayout(2, 1));
		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(2, 1, 1));
		left.add(leftC, DialogConstants.getDefaultLabel(Messages.getText("GPSFilePrefsDialog.file")));
		left.add(leftC, DialogConstants.getDefaultLabel(Messages.getText("GPSFilePrefsDialog.interval")));
		LwPanel file = new LwPanel();
		file.setLwLayout(new LwBorderLayout());
		file.add(LwBorderLayout.CENTER, fileText);
		file.add(LwBorderLayout.EAST, fileButton);
		right.add(rightC, file);
		right.add(rightC, intervalText);
		panel.add(LwBorderLayout.WEST, left);
		panel.add(LwBorderLayout.CENTER, right);
		return panel;
	}

	public Properties collectPrefs(Properties initPrefs) {
		// A new set built from the fields alone; initPrefs is not read, and both values are stored
		// as typed, empty or not.
		Properties prefs = new Properties();
		prefs.setProperty("file_name", fileText.getText());
		prefs.setProperty("interval", intervalText.getText());
		return prefs;
	}

	public void selectDefaults(Properties initPrefs) {
		// Without a stored file name the field keeps its current text.
		if (initPrefs.containsKey("file_name"))
			fileText.setText(initPrefs.getProperty("file_name"));
		// Interval falls back to "1000" when the key is absent, so a fresh source gets 1000
		// milliseconds between epochs.
		intervalText.setText(initPrefs.getProperty("interval", "1000"));
	}
}
