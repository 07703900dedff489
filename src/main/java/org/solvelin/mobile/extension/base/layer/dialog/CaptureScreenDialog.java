/*
 * Message dialog that shows one localized label, hides Cancel, and closes the active panel on any
 * action, whichever source fired it.
 */
package org.solvelin.mobile.extension.base.layer.dialog;

import java.awt.Dimension;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwFlowLayout;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;

public class CaptureScreenDialog extends OkCancelDialog {

	public CaptureScreenDialog(BundleContext bc) {
		super(false,bc);
		// Only OK stays visible, and actionPerformed closes the panel no matter which source it
		// receives.
		getCancelButton().setVisible(false);
	}

	public void actionPerformed(Object src, Object event) {
		WindowManager.getInstance().closeActivePanel();
	}

	public LwPanel buildMainPanel() {
		LwPanel resp = new LwPanel();
		LwLabel l = DialogConstants.getDefaultLabel(Messages.getText("MapControl.32"));
		resp.setLwLayout(new LwFlowLayout());
		resp.add(l);
		return resp;
	}

	/**
	 * The dialog is 400x400 when DialogConstants reports 640 resolution, otherwise 200x200.
	 */
	public Dimension getDesiredSize() {
		if (DialogConstants.isResolution640()) {
			return new Dimension(400, 400);
		} else {
			return new Dimension(200, 200);
		}
	}

	public boolean isMaximized() {
		return false;
	}

	public String getTitle() {
		return Messages.getText("MapControl.33");
	}
}
