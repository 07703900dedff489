package org.solvelin.mobile.extension.gps.dialog;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwFlowLayout;
import org.zaval.lw.LwPanel;

/**
 * The NMEA 0183 protocol: the sentences a NMEA receiver is read from. The protocol has no
 * settings of its own, so the dialog only shows them.
 */
public class GPSNmeaPrefsDialog extends OkCancelDialog {

	public GPSNmeaPrefsDialog(BundleContext bc) {
		super(false, bc);
		getCancelButton().setVisible(false);
	}

	public String getTitle() {
		return "NMEA 0183";
	}

	public LwPanel buildMainPanel() {
		LwPanel panel = new LwPanel();
		panel.setLwLayout(new LwFlowLayout());
		panel.add(DialogConstants.getDefaultLabel(Messages.getText("GPSNmeaPrefsDialog.sentences")));
		return panel;
	}

	public void actionPerformed(Object src, Object data) {
		if (src == getOkButton())
			close();
	}
}
