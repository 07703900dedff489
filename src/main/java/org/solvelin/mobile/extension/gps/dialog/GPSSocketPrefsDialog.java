/*
 * Edits the host and port of a gpsd connection as two text fields. The base prefs dialog builds
 * them the first time it is shown and fills them through selectDefaults. On OK it hands the result
 * of collectPrefs to its listener.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.util.Properties;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.extension.gps.PrefsListener;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwTextField;

/**
 * Preferences for a gpsd daemon reached by a socket. It yields the properties "host_name" and
 * "port_number".
 */
public class GPSSocketPrefsDialog extends OkCancelPrefsDialog {

	private LwTextField hostText;
	private LwTextField portText;

	public GPSSocketPrefsDialog(BundleContext bc, Properties prefs, PrefsListener listener) {
		super(false, bc, prefs, listener);
	}

	public String getTitle() {
		return Messages.getText("GPSSocketPrefsDialog.title");
	}

	public LwPanel buildMainPanel() {
		hostText = DialogConstants.getDefaultTextField();
		portText = DialogConstants.getDefaultTextField();

		LwConstraints rightC = DialogConstants.getTextFieldConstraints();
		LwConstraints leftC = DialogConstants.getLabelConstraints();
		LwPanel panel = new LwPanel();
		panel.setLwLayout(new LwBorderLayout());
		LwPanel left = new LwPanel();
		left.setLwLayout(new LwGridLayout(2, 1));
		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(2, 1, 1));
		left.add(leftC, DialogConstants.getDefaultLabel(Messages.getText("GPSSocketPrefsDialog.host")));
		left.add(leftC, DialogConstants.getDefaultLabel(Messages.getText("GPSSocketPrefsDialog.port")));
		right.add(rightC, hostText);
		right.add(rightC, portText);
		panel.add(LwBorderLayout.WEST, left);
		panel.add(LwBorderLayout.CENTER, right);
		return panel;
	}

	public Properties collectPrefs(Properties initPrefs) {
		Properties prefs = new Properties();
		// Both values are stored exactly as typed, untrimmed, and nothing here checks that the
		// port is numeric.
		prefs.setProperty("host_name", hostText.getText());
		prefs.setProperty("port_number", portText.getText());
		return prefs;
	}

	public void selectDefaults(Properties initPrefs) {
		// Unset keys fall back to localhost and 2947, the usual gpsd port, so a first-time user
		// sees a local daemon filled in.
		hostText.setText(initPrefs.getProperty("host_name", "localhost"));
		portText.setText(initPrefs.getProperty("port_number", "2947"));
	}
}
