/*
 * Builds a two-tab OK/Cancel dialog for project properties. The general tab holds text fields for
 * name, path, description and creation and modification dates, with a button that opens a file
 * chooser. The view tab holds a combo of two coordinate systems, a background colour button and
 * min and max fields for the X and Y extent. actionPerformed sends each button to its own action.
 * The file and colour choosers return through fileSelected and colorSelected, which only update
 * the path field and the button's background. OK and Cancel both just close the active panel
 * through WindowManager.
 */
package org.solvelin.mobile.extension.base.project.dialog;

import java.awt.Color;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.lw.ColorChooserDialog;
import org.solvelin.mobile.ui.lw.ColorChooserListener;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.FileChooserDialog;
import org.solvelin.mobile.ui.lw.FileChooserListener;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwBorderPan;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwCompList;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwContainer;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwNotebook;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwTextField;
import org.zaval.lw.LwTextRender;
import org.zaval.lw.event.LwActionListener;

/**
 * Listens to its own buttons and to the file and colour choosers it opens.
 */
public class ProjectPropertiesDialog extends OkCancelDialog implements LwActionListener, FileChooserListener, ColorChooserListener {

    /**
     * Holds both tabs; the general tab is added first, then the view tab.
     */
    private LwNotebook mainTabbedPane;

    //--------- View settings -------------------
    private LwCombo srsCombo;
    /**
     * Square button whose background shows the chosen colour; actionPerformed matches it by
     * identity.
     */
    private LwButton colorChooserButton;
    /**
     * Extent fields are laid out in pairs, min beside max, on the X row and the Y row.
     */
    private LwTextField minXText;
    private LwTextField maxXText;
    private LwTextField minYText;
    private LwTextField maxYText;

    //-------- General settings ----------------
    private LwTextField nameText;
    /**
     * Receives the path picked in the file chooser through fileSelected.
     */
    private LwTextField projectPathText;
    /**
     * Compared by identity in actionPerformed to open the file chooser.
     */
    private LwButton projectPathButton;


    private LwTextField descText;
    private LwTextField dateCreatText;
    private LwTextField dateModifText;

    /**
     * Crea un nuevo ProjectPropertiesDialog.java.
     */
    public ProjectPropertiesDialog(BundleContext bc) {
        // Passes false and the bundle context on to OkCancelDialog.
        super(false, bc);
    }

    @Override
    public LwPanel buildMainPanel() {
        // Builds the notebook and its two tab labels; each label is a text render in the default
        // font, with its text taken from Messages.
        mainTabbedPane = new LwNotebook(4);
        LwTextRender tab1 = new LwTextRender("");
        tab1.setFont(DialogConstants.getDefaultFont());
        tab1.getTextModel().setText(Messages.getText("ProjectPropertiesDialog.12"));

        LwTextRender tab2 = new LwTextRender("");
        tab2.setFont(DialogConstants.getDefaultFont());
        tab2.getTextModel().setText(Messages.getText("ProjectPropertiesDialog.13"));

        // Each tab's content is built while its page is added, which also fills the fields of that
        // tab.
        mainTabbedPane.addPage(tab1, getGeneralSettingsTab());
        mainTabbedPane.addPage(tab2, getViewSettingsTab());

        mainTabbedPane.setBackground(Color.white);
        return mainTabbedPane;
    }


    /**
     * Builds the content of the general settings tab.
     *
     * @return Component containing the content GUI for the tab.
     */
    public LwComponent getGeneralSettingsTab() {
        // Labels use the label constraints and fields use the text field constraints throughout.
        LwConstraints rightC = DialogConstants.getTextFieldConstraints();
        LwConstraints leftC = DialogConstants.getLabelConstraints();

        LwPanel resp = new LwPanel();
        resp.setLwLayout(new LwBorderLayout());

        LwPanel topLeft = new LwPanel();
        // The label column and the field column are separate grids of two rows, so each label
        // lines up with the field added in the same order.
        topLeft.setLwLayout(new LwGridLayout(2, 1));
        LwPanel topRight = new LwPanel();
        topRight.setLwLayout(new LwGridLayout(2, 1, 1));

        LwLabel nameLabel = DialogConstants.getDefaultLabel(Messages.getText("ProjectPropertiesDialog.6"));
        LwLabel pathLabel = DialogConstants.getDefaultLabel(Messages.getText("ProjectPropertiesDialog.7"));
        LwLabel descLabel = DialogConstants.getDefaultLabel(Messages.getText("ProjectPropertiesDialog.9"));
        LwLabel createLabel = DialogConstants.getDefaultLabel(Messages.getText("ProjectPropertiesDialog.10"));
        LwLabel modifLabel = DialogConstants.getDefaultLabel(Messages.getText("ProjectPropertiesDialog.11"));

        //change sizes
        int width = descLabel.getPreferredSize().width;
        // The description label's preferred size is taken as the common size for every label.
        int height = descLabel.getPreferredSize().height;

        // All five labels get that size, so the label columns of the three sections have one
        // width.
        nameLabel.setPSSize(width, height);
        pathLabel.setPSSize(width, height);
        descLabel.setPSSize(width, height);
        createLabel.setPSSize(width, height);
        modifLabel.setPSSize(width, height);

        topLeft.add(leftC, nameLabel);
        nameText = DialogConstants.getDefaultTextField();
        topRight.add(rightC, nameText);

        topLeft.add(pathLabel);
        // The path field fills the centre of its row and the search button sits at its east side.
        LwContainer projectPathPanel = new LwPanel();
        projectPathPanel.setLwLayout(new LwBorderLayout());
        projectPathText = getProjectPathtext();
        projectPathPanel.add(LwBorderLayout.CENTER, projectPathText);
        projectPathButton = getSearchProjectPathButton();
        projectPathPanel.add(LwBorderLayout.EAST, projectPathButton);

        topRight.add(rightC, projectPathPanel);

        LwPanel centerLeft = new LwPanel();
        // The middle section holds only the description row.
        centerLeft.setLwLayout(new LwGridLayout(1, 1));
        LwPanel centerRight = new LwPanel();
        centerRight.setLwLayout(new LwGridLayout(1, 1, 3));

        centerLeft.add(leftC, descLabel);
        descText = DialogConstants.getDefaultTextField();
        centerRight.add(descText);

        LwPanel bottomLeft = new LwPanel();
        bottomLeft.setLwLayout(new LwGridLayout(2, 1));
        LwPanel bottomRight = new LwPanel();
        bottomRight.setLwLayout(new LwGridLayout(2, 1, 1));

        bottomLeft.add(leftC, createLabel);
        dateCreatText = DialogConstants.getDefaultTextField();
        bottomRight.add(rightC, dateCreatText);

        bottomLeft.add(leftC, modifLabel);
        dateModifText = DialogConstants.getDefaultTextField();
        bottomRight.add(rightC, dateModifText);


        // Each section puts its label grid at the west and its field grid in the centre; the
        // sections are then stacked north, centre and south.
        LwPanel top = new LwPanel();
        top.setLwLayout(new LwBorderLayout());
        top.add(LwBorderLayout.WEST, topLeft);
        top.add(LwBorderLayout.CENTER, topRight);

        LwPanel center = new LwPanel();
        center.setLwLayout(new LwBorderLayout());
        center.add(LwBorderLayout.WEST, centerLeft);
        center.add(LwBorderLayout.CENTER, centerRight);

        LwPanel bot = new LwPanel();
        bot.setLwLayout(new LwBorderLayout());
        bot.add(LwBorderLayout.WEST, bottomLeft);
        bot.add(LwBorderLayout.CENTER, bottomRight);

        resp.add(LwBorderLayout.NORTH, top);
        resp.add(LwBorderLayout.CENTER, center);
        resp.add(LwBorderLayout.SOUTH, bot);

        return resp;
    }

    /**
     * Builds the content of the View settings tab.
     *
     * @return Component containing the content GUI for the tab.
     */
    private LwComponent getViewSettingsTab() {
        LwPanel resp = new LwPanel();
        resp.setLwLayout(new LwBorderLayout());

        LwConstraints rightC = DialogConstants.getTextFieldConstraints();

        // The colour button gets its own constraints, fill 0 and ax 1, instead of the text field
        // constraints the other fields use.
        LwConstraints buttonC = new LwConstraints();
        buttonC.fill = 0;
        buttonC.ax = 1;

        LwConstraints leftC = DialogConstants.getLabelConstraints();

        LwPanel topLeft = new LwPanel();
        topLeft.setLwLayout(new LwGridLayout(2, 1));
        LwPanel topRight = new LwPanel();
        topRight.setLwLayout(new LwGridLayout(2, 1, 1));

        topLeft.add(leftC, DialogConstants.getDefaultLabel(Messages.getText("ProjectPropertiesDialog.1")));
        srsCombo = getSrsCombo();
        topRight.add(rightC, srsCombo);

        topLeft.add(leftC, DialogConstants.getDefaultLabel(Messages.getText("ProjectPropertiesDialog.5")));
        colorChooserButton = getBgColorChooser();
        topRight.add(buttonC, colorChooserButton);

        // The extent rows sit inside a bordered panel whose title is a label.
        LwBorderPan center = new LwBorderPan();
        center.add(LwBorderPan.TITLE, DialogConstants.getDefaultLabel(Messages.getText("ProjectPropertiesDialog.2")));

        LwPanel centerLeft = new LwPanel();
        centerLeft.setLwLayout(new LwGridLayout(2, 1));
        LwPanel centerRight = new LwPanel();
        centerRight.setLwLayout(new LwGridLayout(2, 1, 1));

        centerLeft.add(leftC, DialogConstants.getDefaultLabel(Messages.getText("ProjectPropertiesDialog.3")));
        LwPanel extentXRow = new LwPanel();
        // One row of two cells, so the min and max fields share the field column.
        extentXRow.setLwLayout(new LwGridLayout(1, 2, 1));
        minXText = getExtentText();
        extentXRow.add(rightC, minXText);
        maxXText = getExtentText();
        extentXRow.add(rightC, maxXText);
        centerRight.add(extentXRow);

        centerLeft.add(leftC, DialogConstants.getDefaultLabel(Messages.getText("ProjectPropertiesDialog.4")));
        LwPanel extentYRow = new LwPanel();
        extentYRow.setLwLayout(new LwGridLayout(1, 2, 1));
        minYText = getExtentText();
        extentYRow.add(rightC, minYText);
        maxYText = getExtentText();
        extentYRow.add(rightC, maxYText);
        centerRight.add(extentYRow);

        LwPanel top = new LwPanel();
        top.setLwLayout(new LwBorderLayout());
        top.add(LwBorderLayout.WEST, topLeft);
        top.add(LwBorderLayout.CENTER, topRight);

        LwPanel cent = new LwPanel();
        cent.setLwLayout(new LwBorderLayout());
        cent.add(LwBorderLayout.WEST, centerLeft);
        cent.add(LwBorderLayout.CENTER, centerRight);
        center.add(LwBorderPan.CENTER, cent);

        resp.add(LwBorderLayout.NORTH, top);
        resp.add(LwBorderLayout.CENTER, center);

        return resp;
    }

    /**
     * The button is sized as a square whose side is the preferred height of a combo built only for
     * that measure, so it matches the height of the coordinate system combo.
     */
    private LwButton getBgColorChooser() {
        LwButton resp = new LwButton();
        resp = DialogConstants.getButton("", "", this);
        int size = getSrsCombo().getPreferredSize().height;
        resp.setPSSize(size, size);
        resp.getViewMan(true).setBorder("br.plain");
        resp.setOpaque(true);
        resp.addActionListener(this);
        return resp;
    }

    private LwButton getSearchProjectPathButton() {
        // The same icon name is passed for both images of the button, with this dialog as its
        // listener.
        return DialogConstants.getButton("folder_transp", "folder_transp", this);
    }

    private LwTextField getProjectPathtext() {
        return DialogConstants.getDefaultTextField();
    }

    /**
     * Each call builds a new combo holding the same two fixed entries.
     */
    private LwCombo getSrsCombo() {
        LwCombo resp = new LwCombo();
        LwCompList list = new LwCompList();
        list.addItem(DialogConstants.getDefaultLabel("EPSG:4326"));
        list.addItem(DialogConstants.getDefaultLabel("EPSG:23030"));
        resp.setList(list);
        return resp;
    }

    private LwTextField getExtentText() {
        LwTextField resp = DialogConstants.getDefaultTextField();
        // Width is set to 20 so two extent fields fit side by side; the height is passed as -1.
        resp.setPSSize(20, -1);
        return resp;
    }

    /*
    * (non-Javadoc)
    * @see org.zaval.lw.event.LwActionListener#actionPerformed(java.lang.Object, java.lang.Object)
    */
    @Override
    public void actionPerformed(Object src, Object data) {

        // The path chooser has no filter; its result comes back through fileSelected.
        if (src == this.projectPathButton) {
            FileChooserDialog fileDialog = new FileChooserDialog(this, null, null);
            fileDialog.setTitle(Messages.getText("ProjectPropertiesDialog.23"));
            fileDialog.showDialog();
        } else if (src == colorChooserButton) {
            // The chosen colour comes back through colorSelected.
            ColorChooserDialog colorDialog = new ColorChooserDialog(this);
            colorDialog.showDialog();
        } else if (src == getOkButton()) {
            // OK closes the active panel, as Cancel does.
            WindowManager.getInstance().closeActivePanel();
        } else if (src == getCancelButton()) {
            WindowManager.getInstance().closeActivePanel();
        }
    }


    @Override
    public void fileSelected(String path) {
        // Only the text field is updated; the project itself is not changed here.
        projectPathText.setText(path);
    }

    @Override
    public void colorSelected(Color c) {
        if (colorChooserButton.isOpaque()) {
            System.out.println("isopaque");
        }
        // The button's background is where the chosen colour is kept.
        colorChooserButton.setBackground(c);

        System.out.println(colorChooserButton.getBackground().toString());

    }

    //------------- Overrides ---------------------------------
    @Override
    public String getTitle() {
        // The title comes from the message catalogue.
        return Messages.getText("ProjectPropertiesDialog.0");
    }
}
