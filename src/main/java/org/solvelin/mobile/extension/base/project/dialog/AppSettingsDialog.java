/*
 * Edits the application settings. Each of the three server lists in AppSettings is shown as one
 * text field built by AppSettings.join, and the last path is shown read-only and changed only
 * through a file chooser. On OK, actionPerformed splits each field back with AppSettings.split,
 * stores an empty path as null, saves and closes. Cancel closes without storing anything. The
 * panel is built in the constructor from the AppSettings values current at that moment.
 */
package org.solvelin.mobile.extension.base.project.dialog;

import java.awt.Dimension;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.ui.lw.AppSettings;
import org.solvelin.mobile.ui.lw.DefaultFileChooserListener;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.FileChooserDialog;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.Bundle;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwTextField;

/**
 * The settings screen: the WMS, WFS and SOS servers offered when a layer or sensor is added
 * (addresses separated by spaces) and the folder the file chooser starts in. OK keeps them in
 * AppSettings and saves them.
 */
public class AppSettingsDialog extends OkCancelDialog {

	private Dimension size;

	private LwTextField wmsText;

	private LwTextField wfsText;

	private LwTextField sosText;

	private LwTextField pathText;

	private LwButton pathButton;

	/**
	 * The dialog is w by h and built at once, since it is shown without showDialog.
	 */
	public AppSettingsDialog(Bundle bundle, int w, int h) {
		super(false, bundle.getBundleContext());
		size = new Dimension(w, h);
		add(LwBorderLayout.CENTER, buildMainPanel());
	}

	public LwPanel buildMainPanel() {
		LwConstraints lc = DialogConstants.getLabelConstraints();
		LwConstraints tc = DialogConstants.getTextFieldConstraints();
		LwPanel left = new LwPanel();
		// Four rows on each side, one per label and field pair; rows pair up by the order of the
		// add calls below, so a new setting needs a label and a field added at the same point.
		left.setLwLayout(new LwGridLayout(4, 1));
		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(4, 1, 1));

		left.add(lc, DialogConstants.getDefaultLabel(Messages.getText("AppSettingsDialog.1")));
		right.add(tc, wmsText = getServersText(AppSettings.wmsServers));
		left.add(lc, DialogConstants.getDefaultLabel(Messages.getText("AppSettingsDialog.2")));
		right.add(tc, wfsText = getServersText(AppSettings.wfsServers));
		left.add(lc, DialogConstants.getDefaultLabel(Messages.getText("AppSettingsDialog.3")));
		right.add(tc, sosText = getServersText(AppSettings.sosServers));

		left.add(lc, DialogConstants.getDefaultLabel(Messages.getText("AppSettingsDialog.6")));
		LwPanel path = new LwPanel();
		path.setLwLayout(new LwBorderLayout());
		// Built with null only for the default field setup; the next line overwrites whatever join
		// gave, and a null lastPath shows as empty.
		pathText = getServersText(null);
		pathText.setText(AppSettings.lastPath == null ? "" : AppSettings.lastPath);
		pathText.setEditable(false);
		path.add(LwBorderLayout.CENTER, pathText);
		// Kept in a field because actionPerformed matches the click source by reference.
		pathButton = DialogConstants.getButton("carpeta", "carpeta", this);
		path.add(LwBorderLayout.EAST, pathButton);
		right.add(tc, path);

		LwPanel top = new LwPanel();
		top.setLwLayout(new LwBorderLayout());
		top.add(LwBorderLayout.WEST, left);
		top.add(LwBorderLayout.CENTER, right);
		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwBorderLayout());
		resp.add(LwBorderLayout.NORTH, top);
		LwLabel hint = DialogConstants.getDefaultLabel(Messages.getText("AppSettingsDialog.4"));
		resp.add(LwBorderLayout.CENTER, hint);
		return resp;
	}

	private LwTextField getServersText(String[] servers) {
		LwTextField t = DialogConstants.getDefaultTextField();
		t.setText(AppSettings.join(servers));
		return t;
	}

	public void actionPerformed(Object src, Object data) {
		if (src == pathButton) {
			// pathText is handed to the chooser's listener; its content reaches AppSettings only
			// when OK is pressed.
			FileChooserDialog f = new FileChooserDialog(new DefaultFileChooserListener(pathText), null, null);
			f.setTitle(Messages.getText("AppSettingsDialog.5"));
			f.showDialog();
		} else if (src == getOkButton()) {
			AppSettings.wmsServers = AppSettings.split(wmsText.getText());
			AppSettings.wfsServers = AppSettings.split(wfsText.getText());
			AppSettings.sosServers = AppSettings.split(sosText.getText());
			// An empty field is stored as null, the same case that buildMainPanel shows as an
			// empty field.
			AppSettings.lastPath = (pathText.getText().length() == 0) ? null : pathText.getText();
			// A failed save is only logged; the new values stay in AppSettings and the dialog
			// still closes.
			try {
				AppSettings.save();
			} catch (Exception e) {
				logger.error("While saving the settings: " + e.getMessage());
			}
			close();
		} else if (src == getCancelButton()) {
			close();
		}
	}

	/**
	 * Never maximized, so the size given to the constructor is the one used.
	 */
	public boolean isMaximized() {
		return false;
	}

	public Dimension getDesiredSize() {
		return size;
	}

	public String getTitle() {
		return Messages.getText("AppSettingsDialog.0");
	}
}
