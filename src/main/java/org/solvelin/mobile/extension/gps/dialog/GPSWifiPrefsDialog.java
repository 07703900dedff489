/*
 * Edits a single scan interval as text. The base prefs dialog builds the field the first time it
 * is shown and fills it from the stored preferences. On OK it passes its listener a Properties
 * that holds only that key.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.util.Properties;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.extension.gps.PrefsListener;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwTextField;

/**
 * Preferences for the live scan of the Wi-Fi interface. It yields the property "interval"
 * (milliseconds between scans).
 */
public class GPSWifiPrefsDialog extends OkCancelPrefsDialog {

	private LwTextField intervalText;

	public GPSWifiPrefsDialog(BundleContext bc, Properties prefs, PrefsListener listener) {
		super(false, bc, prefs, listener);
	}

	public String getTitle() {
		return Messages.getText("GPSWifiPrefsDialog.802.11");
	}

	public LwPanel buildMainPanel() {
		intervalText = DialogConstants.getDefaultTextField();
		LwPanel panel = new LwPanel();
		panel.setLwLayout(new LwBorderLayout());
		panel.add(LwBorderLayout.WEST, DialogConstants.getDefaultLabel(Messages.getText("GPSFilePrefsDialog.interval")));
		panel.add(LwBorderLayout.CENTER, intervalText);
		return panel;
	}

	public Properties collectPrefs(Properties initPrefs) {
		Properties prefs = new Properties();
		// The interval is stored as typed; nothing here checks that it is a number.
		prefs.setProperty("interval", intervalText.getText());
		return prefs;
	}

	public void selectDefaults(Properties initPrefs) {
		// When the key is unset, the field shows 1000, which is one scan per second.
		intervalText.setText(initPrefs.getProperty("interval", "1000"));
	}
}
