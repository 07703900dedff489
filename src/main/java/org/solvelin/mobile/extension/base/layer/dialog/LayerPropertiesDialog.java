/*
 * Builds a layer properties form. The form has a left column of labels and checkboxes, a right
 * column of matching text fields, and a comment field beneath them. OK and Cancel both close the
 * active panel. The path button opens a file chooser with this dialog as its listener, and the
 * chooser's fileSelected callback writes the chosen path into the form field. buildMainPanel must
 * have run first, because it creates every field that actionPerformed and fileSelected use.
 */
package org.solvelin.mobile.extension.base.layer.dialog;

import java.awt.Insets;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.FileChooserDialog;
import org.solvelin.mobile.ui.lw.FileChooserListener;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.solvelin.mobile.ui.lw.UIConstants;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCheckbox;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwTextField;

public class LayerPropertiesDialog extends OkCancelDialog implements
	FileChooserListener {

    private LwTextField nameText;
    private LwTextField fileText;
    private LwCheckbox visibleCheck;
    private LwCheckbox selectCheck;
    private LwCheckbox maxScaleCheck;
    private LwCheckbox minScaleCheck;
    private LwTextField maxScaleText;
    private LwTextField minScaleText;
    private LwTextField formText;
    private LwTextField commentText;
    private LwButton pathButton;
    private LwCheckbox formCheck;

    public LayerPropertiesDialog(boolean scrollable, BundleContext bc) {
	super(scrollable, bc);
    }

    /**
     * Buttons are matched by reference; pathButton exists only after buildMainPanel.
     */
    public void actionPerformed(Object src, Object data) {
	if (src == getOkButton()) {
	    WindowManager.getInstance().closeActivePanel();
	} else if (src == getCancelButton()) {
	    WindowManager.getInstance().closeActivePanel();
	} else if (src == pathButton) {
	    // Passing this registers the dialog as the chooser's listener, so the selection comes back
	    // through fileSelected; the only filter offered is the all-files one.
	    FileChooserDialog d = new FileChooserDialog(this, null,
		    new String[][] { UIConstants.FILTER_ALL });
	    d.setTitle(Messages.getText("ProjectPropertiesDialog.22"));
	    d.showDialog();
	}
    }

    public LwPanel buildMainPanel() {
	LwPanel resp = new LwPanel();
	resp.setLwLayout(new LwBorderLayout());
	LwConstraints l = DialogConstants.getTextFieldConstraints();
	LwConstraints l2 = DialogConstants.getLabelConstraints();

	// Label padding is 2 pixels on each side normally and 4 pixels when the 640 resolution check
	// is true.
	if (!DialogConstants.isResolution640())
	    l2.insets = new Insets(2, 2, 2, 2);
	else
	    l2.insets = new Insets(4, 4, 4, 4);

	l2.fill = 0;
	l2.ax = 1;

	LwPanel left = new LwPanel();
	// Both columns use 7 single-column rows so they pair up row by row: name with nameText, file
	// with fileText, the visible and selectable checkboxes with blanks, the form checkbox with
	// formPanel, and the max and min scale checkboxes with their text fields.
	left.setLwLayout(new LwGridLayout(7, 1));

	left.add(l2, DialogConstants.getDefaultLabel(Messages
		.getText("LayerPropertiesDialog.1")));
	left.add(l2, DialogConstants.getDefaultLabel(Messages
		.getText("LayerPropertiesDialog.2")));

	visibleCheck = new LwCheckbox(DialogConstants.getDefaultLabel(Messages
		.getText("LayerPropertiesDialog.4")), 2);
	left.add(l2, visibleCheck);

	selectCheck = new LwCheckbox(DialogConstants.getDefaultLabel(Messages
		.getText("LayerPropertiesDialog.5")), 2);
	left.add(l2, selectCheck);

	formCheck = new LwCheckbox(DialogConstants.getDefaultLabel(Messages
		.getText("LayerPropertiesDialog.8")), 2);
	left.add(l2, formCheck);

	maxScaleCheck = new LwCheckbox(DialogConstants
		.getDefaultLabel(Messages
			.getText("LayerPropertiesDialog.6")),
		2);

	left.add(l2, maxScaleCheck);

	minScaleCheck = new LwCheckbox(DialogConstants
		.getDefaultLabel(Messages
			.getText("LayerPropertiesDialog.7")),
		2);

	left.add(l2, minScaleCheck);

	LwPanel right = new LwPanel();
	right.setLwLayout(new LwGridLayout(7, 1, 1));
	nameText = getTextField();
	right.add(l, nameText);
	fileText = getTextField();
	right.add(l, fileText);
	// These two empty labels fill right-column rows 2 and 3. Without them, every later field would
	// sit beside the wrong checkbox.
	right.add(l, DialogConstants.getDefaultLabel(""));
	right.add(l, DialogConstants.getDefaultLabel(""));

	// The form field stretches in the center while the path button stays at its preferred size on
	// the east.
	LwPanel formPanel = new LwPanel();
	formPanel.setLwLayout(new LwBorderLayout());
	formText = getTextField();
	pathButton = getPathButton();
	formPanel.add(LwBorderLayout.CENTER, formText);
	formPanel.add(LwBorderLayout.EAST, pathButton);

	right.add(l, formPanel);

	LwPanel maxScalePanel = new LwPanel();
	maxScalePanel.setLwLayout(new LwBorderLayout());
	maxScaleText = getTextField();
	maxScalePanel.add(LwBorderLayout.CENTER, maxScaleText);
	right.add(l, maxScalePanel);

	LwPanel minScalePanel = new LwPanel();
	minScalePanel.setLwLayout(new LwBorderLayout());
	minScaleText = getTextField();
	minScalePanel.add(LwBorderLayout.CENTER, minScaleText);
	right.add(l, minScalePanel);

	// The two columns go together at the top, left on the west and right filling the rest, and the
	// comment label and field take the remaining center.
	LwPanel top = new LwPanel();
	top.setLwLayout(new LwBorderLayout());
	top.add(LwBorderLayout.WEST, left);
	top.add(LwBorderLayout.CENTER, right);

	LwPanel center = new LwPanel();
	center.setLwLayout(new LwBorderLayout());
	center.add(LwBorderLayout.WEST, DialogConstants
		.getDefaultLabel(Messages.getText("LayerPropertiesDialog.3")));
	commentText = getTextField();
	center.add(LwBorderLayout.CENTER, commentText);

	resp.add(LwBorderLayout.NORTH, top);
	resp.add(LwBorderLayout.CENTER, center);

	return resp;
    }

    /**
     * The same key is passed as both arguments, and this dialog is the listener, so clicks arrive
     * in actionPerformed as pathButton.
     */
    private LwButton getPathButton() {
	return DialogConstants.getButton("folder_transp", "folder_transp",
		this);
    }

    private LwTextField getTextField() {
	return DialogConstants.getDefaultTextField();
    }

    /**
     * Replaces any text already in the form field with the selected path.
     */
    public void fileSelected(String path) {
	formText.setText(path);
    }

    public String getTitle() {

	return Messages.getText("LayerPropertiesDialog.0");
    }

}
