package org.solvelin.mobile.extension.gps.dialog;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwFlowLayout;
import org.zaval.lw.LwPanel;

/**
 * The SiRF binary protocol: the messages a SiRF receiver is read from. The protocol has no
 * settings of its own, so the dialog only shows them.
 */
public class GPSSirfPrefsDialog extends OkCancelDialog {

	public GPSSirfPrefsDialog(BundleContext bc) {
		super(false, bc);
		getCancelButton().setVisible(false);
	}

	public String getTitle() {
		return "SiRF";
	}

	public LwPanel buildMainPanel() {
		LwPanel panel = new LwPanel();
		panel.setLwLayout(new LwFlowLayout());
		panel.add(DialogConstants.getDefaultLabel(Messages.getText("GPSSirfPrefsDialog.messages")));
		return panel;
	}

	public void actionPerformed(Object src, Object data) {
		if (src == getOkButton())
			close();
	}
}
