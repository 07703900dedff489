package org.solvelin.mobile.ui.lw;

import java.awt.Dimension;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.ui.awt.IWindowInfo;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwFlowLayout;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwScrollPan;
import org.zaval.lw.event.LwActionListener;

/**
 * The base of the screens: the main panel a subclass builds, over an OK and a Cancel button
 * whose actions go to the subclass. It is shown as a modal window filling the main window
 * unless the subclass asks for another size.
 */
public abstract class OkCancelDialog extends LwPanel implements LwActionListener, IWindowInfo {

	protected static Logger logger = LoggerFactory.getLogger(OkCancelDialog.class);

	protected BundleContext bc;

	private boolean scrollable;

	private LwButton okButton;

	private LwButton cancelButton;

	/**
	 * The buttons exist once this returns; the main panel is built when the dialog is first
	 * shown, unless the subclass has added it at CENTER itself.
	 */
	public OkCancelDialog(boolean scrollable, BundleContext bc) {
		this.scrollable = scrollable;
		this.bc = bc;
		setLwLayout(new LwBorderLayout());
		okButton = new LwButton(Messages.getText("OkCancelDialog.0"));
		okButton.addActionListener(this);
		cancelButton = new LwButton(Messages.getText("OkCancelDialog.1"));
		cancelButton.addActionListener(this);
		LwPanel buttons = new LwPanel();
		buttons.setLwLayout(new LwFlowLayout());
		buttons.add(okButton);
		buttons.add(cancelButton);
		add(LwBorderLayout.SOUTH, buttons);
	}

	/**
	 * The content of the dialog.
	 */
	public abstract LwPanel buildMainPanel();

	public abstract String getTitle();

	/**
	 * Builds the main panel, in a scroll pane for a scrollable dialog, if it is not there yet, and
	 * shows the dialog.
	 */
	public void showDialog() {
		boolean built = false;
		for (int i = 0; i < count(); i++)
			built |= LwBorderLayout.CENTER.equals(getConstraints(i));
		if (!built) {
			LwPanel p = buildMainPanel();
			add(LwBorderLayout.CENTER, scrollable ? new LwScrollPan(p) : p);
		}
		WindowManager.getInstance().show(this, getTitle());
	}

	/**
	 * Closes the dialog, the top window.
	 */
	public void close() {
		WindowManager.getInstance().closeActivePanel();
	}

	public LwButton getOkButton() {
		return okButton;
	}

	public LwButton getCancelButton() {
		return cancelButton;
	}

	public BundleContext getBundleContext() {
		return bc;
	}

	public Bundle getBundle() {
		return bc.getBundle();
	}

	public boolean isMaximized() {
		return true;
	}

	public Dimension getDesiredSize() {
		return getPreferredSize();
	}
}
