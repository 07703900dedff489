/*
 * Builds a dialog where the user picks a layer, an output format and a destination path, laid out
 * as three label rows beside three control rows. Every button and the layer list report to
 * actionPerformed, which tells them apart by source identity. The browse button opens a file
 * chooser with this dialog as its listener, and fileSelected copies the chosen path into
 * saveDirectory and the text field. buildMainPanel must run before any action or file selection,
 * since it assigns the controls those methods use.
 */
package org.solvelin.mobile.extension.base.layer.dialog;

import org.solvelin.fmap.mapcontext.layers.vectorial.FLyrVect;

import java.awt.Dimension;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.ui.awt.IWindowInfo;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.FileChooserDialog;
import org.solvelin.mobile.ui.lw.FileChooserListener;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.solvelin.mobile.ui.lw.UIConstants;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwAList;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwCompList;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwComposite;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwContainer;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwTextField;
import org.zaval.lw.event.LwActionListener;

/**
 * Dialog for choosing a layer, an output format and a destination path.
 */
public class ExportLayerDialog extends OkCancelDialog implements LwComposite, IWindowInfo, LwActionListener,
		FileChooserListener {

	/**
	 * Compared by identity in actionPerformed to recognise browse clicks; null until
	 * buildMainPanel runs.
	 */
	private LwButton		pathButton;
	/**
	 * Holds the last non-null path given to fileSelected, or null if none has been chosen.
	 */
	private String			saveDirectory	= null;
	/**
	 * Assigned in buildMainPanel; fileSelected writes the chosen path into it.
	 */
	private LwTextField		fileNameField;
	private LwCombo			formats;
	private LwCombo			layers;

	public ExportLayerDialog(BundleContext bc) {
		super(false,bc);
	}

	/**
	 * Builds a combo over a list of two fixed labels, registering this dialog on the list so
	 * selections reach actionPerformed.
	 */
	private LwCombo getLyrCombo() {
		LwCombo resp = new LwCombo();
		LwCompList l = new LwCompList();

		l.addItem(DialogConstants.getDefaultLabel("TEST "));
		l.addItem(DialogConstants.getDefaultLabel("TEST 1 "));

		// Selection changes reach actionPerformed through its LwAList branch.
		l.addSelectionListener(this);

		resp.setList(l);

		return resp;
	}

	/**
	 * Four fixed format labels; no listener is added, so format changes never reach
	 * actionPerformed.
	 */
	private LwCombo getFormatsCombo() {
		LwCombo resp = new LwCombo();
		LwCompList l = new LwCompList();

		l.addItem(DialogConstants.getDefaultLabel("GML 3.2 (SFP Simple Feature Profile)"));

		l.addItem(DialogConstants.getDefaultLabel("GML 2.x (Geographic Markup Language)"));

		l.addItem(DialogConstants.getDefaultLabel("KML 2.1 (KeyMap Markup Language)"));

		l.addItem(DialogConstants.getDefaultLabel("SHP "));

		resp.setList(l);

		return resp;
	}

	private FLyrVect getSelectedLayer() {
		return null;
	}

	/**
	 * Sources are checked in order: browse button, OK, Cancel, then any LwAList. OK and Cancel
	 * both close the active panel through the shared WindowManager.
	 */
	public void actionPerformed(Object src, Object event) {
		if (src == pathButton) {
			// This dialog is the listener, so the chosen path arrives in fileSelected.
			FileChooserDialog dlg = new FileChooserDialog(this, null,
					new String[][] { UIConstants.FILTER_ALL });
			dlg.setTitle(Messages.getText("ProjectPropertiesDialog.22"));
			dlg.showDialog();
		} else if (src == getOkButton()) {
			WindowManager.getInstance().closeActivePanel();
		} else if (src == getCancelButton()) {
			WindowManager.getInstance().closeActivePanel();
		} else if (src instanceof LwAList) {
			// OK is enabled only while getSelectedLayer returns a layer.
			getOkButton().setEnabled(getSelectedLayer() != null);
		}
	}

	private void executeExport() {

	}

	/**
	 * Returns false for every component.
	 */
	public boolean catchInput(LwComponent component) {
		return false;
	}

	/**
	 * Fixed preferred size of 240 by 300.
	 */
	public Dimension getDesiredSize() {
		return new Dimension(240, 300);
	}

	public boolean isMaximized() {
		return true;
	}

	public void fileSelected(String path) {
		// A null path leaves both saveDirectory and the text field unchanged.
		if (path == null) {
			return;
		}
		saveDirectory = path;

		fileNameField.setText(path);
	}

	/**
	 * Left column holds the labels and center holds the controls, both in three-row grids, so row
	 * 1 pairs layer, row 2 format and row 3 path.
	 */
	public LwPanel buildMainPanel() {
		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwBorderLayout());

		LwConstraints l = DialogConstants.getTextFieldConstraints();

		LwPanel left = new LwPanel();
		// Three rows to match the three rows in center; labels and controls must be added in the
		// same order.
		left.setLwLayout(new LwGridLayout(3, 1));

		LwLabel lyrLabel = DialogConstants.getDefaultLabel(Messages.getText("ExportDialog.1"));
		LwLabel frmtLabel = DialogConstants.getDefaultLabel(Messages.getText("ExportDialog.2"));
		LwLabel projectLabel = DialogConstants.getDefaultLabel(Messages.getText("ExportDialog.3"));

		LwConstraints l1 = DialogConstants.getLabelConstraints();

		left.add(l1, lyrLabel);

		left.add(l1, frmtLabel);

		left.add(l1, projectLabel);

		LwPanel center = new LwPanel();
		center.setLwLayout(new LwGridLayout(3, 1, 1));

		// The text field takes the center and the button the east edge, so the field absorbs extra
		// width.
		LwContainer c = new LwPanel();
		c.setLwLayout(new LwBorderLayout());

		fileNameField = DialogConstants.getDefaultTextField();
		c.add(LwBorderLayout.CENTER, fileNameField);

		pathButton = getPathButton();

		c.add(LwBorderLayout.EAST, pathButton);

		layers = getLyrCombo();

		formats = getFormatsCombo();

		center.add(l, layers);
		center.add(l, formats);
		center.add(l, c);

		resp.add(LwBorderLayout.WEST, left);
		resp.add(LwBorderLayout.CENTER, center);

		return resp;
	}

	/**
	 * Passing this as listener routes clicks to actionPerformed, where the returned instance is
	 * matched as pathButton.
	 */
	private LwButton getPathButton() {
		return DialogConstants.getButton("folder_transp", "folder_transp", this);
	}

	/**
	 * Title text is looked up from the message bundle.
	 */
	public String getTitle() {
		return Messages.getText("ExportDialog.0");
	}
}
