/*
 * Lets the user choose a serial port name and one of six baud rates, all held as strings. The base
 * prefs dialog builds the panel the first time it is shown, then sets the widgets from the stored
 * preferences through selectDefaults. On OK it passes what collectPrefs returns to the listener.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.util.Properties;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.extension.gps.PrefsListener;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwCompList;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwTextField;

/**
 * Preferences for a serial GPS. It yields the properties "port_name" and "baud_rate".
 */
public class GPSSerialPrefsDialog extends OkCancelPrefsDialog {

	private LwTextField portText;
	private LwCombo baudCombo;

	public GPSSerialPrefsDialog(BundleContext bc, Properties prefs, PrefsListener listener) {
		// The false argument is the base dialog's scrollable flag.
		super(false, bc, prefs, listener);
	}

	public String getTitle() {
		return Messages.getText("GPSSerialPrefsDialog.title");
	}

	public LwPanel buildMainPanel() {
		portText = DialogConstants.getDefaultTextField();
		baudCombo = new LwCombo();
		LwCompList list = new LwCompList();
		list.addItem(DialogConstants.getDefaultLabel("4800"));
		list.addItem(DialogConstants.getDefaultLabel("9600"));
		list.addItem(DialogConstants.getDefaultLabel("19200"));
		list.addItem(DialogConstants.getDefaultLabel("38400"));
		list.addItem(DialogConstants.getDefaultLabel("57600"));
		list.addItem(DialogConstants.getDefaultLabel("115200"));
		// 4800 is selected before any stored value is applied, so a stored rate that is not in the
		// list leaves 4800 chosen.
		list.select(0);
		baudCombo.setList(list);

		LwConstraints rightC = DialogConstants.getTextFieldConstraints();
		LwConstraints leftC = DialogConstants.getLabelConstraints();
		LwPanel panel = new LwPanel();
		panel.setLwLayout(new LwBorderLayout());
		LwPanel left = new LwPanel();
		left.setLwLayout(new LwGridLayout(2, 1));
		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(2, 1, 1));
		left.add(leftC, DialogConstants.getDefaultLabel(Messages.getText("GPSSerialPrefsDialog.port")));
		left.add(leftC, DialogConstants.getDefaultLabel(Messages.getText("GPSSerialPrefsDialog.baud_rate")));
		right.add(rightC, portText);
		right.add(rightC, baudCombo);
		panel.add(LwBorderLayout.WEST, left);
		panel.add(LwBorderLayout.CENTER, right);
		return panel;
	}

	public Properties collectPrefs(Properties initPrefs) {
		// A fresh Properties is returned and initPrefs is ignored, so no keys other than these two
		// are carried over.
		Properties prefs = new Properties();
		prefs.setProperty("port_name", portText.getText());
		// The cast holds because every item in the list is a label built in buildMainPanel.
		prefs.setProperty("baud_rate", ((LwLabel) baudCombo.getList().getSelected()).getText());
		return prefs;
	}

	public void selectDefaults(Properties initPrefs) {
		// When the key is absent, the port field is left as it was built.
		if (initPrefs.containsKey("port_name"))
			portText.setText(initPrefs.getProperty("port_name"));
		// comboIndexOf compares the exact label text; a stored "9600" gives index 1. A missing key
		// passes null, which matches no label, so the result is -1 and the current selection
		// stays.
		int i = comboIndexOf(baudCombo, initPrefs.getProperty("baud_rate"));
		if (i != -1)
			baudCombo.getList().select(i);
	}
}
