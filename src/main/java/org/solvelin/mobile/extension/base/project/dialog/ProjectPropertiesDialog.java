/*
 * Shows and edits a project's properties on two tabs: name, folder, description and modification
 * date on the first, and SRS, background color and read-only map extent on the second. The
 * constructor resolves the context service and fills the fields through lazy getters, so the tab
 * builders later place those same widget instances. Picking a folder or color opens a child dialog
 * whose result returns through fileSelected or colorSelected and is held in a widget. On OK,
 * actionPerformed requires a folder. storeValues then pushes projection, description, color and
 * file path into the map control and project, and saveProject writes the persisted state to that
 * file.
 */
package org.solvelin.mobile.extension.base.project.dialog;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import org.cresques.cts.IProjection;
import org.solvelin.fmap.geom.primitive.Envelope;
import org.solvelin.i18n.Messages;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.extension.base.layer.raster.Utils;
import org.solvelin.mobile.libProjection.impl.CRSResolutor;
import org.solvelin.mobile.libProjection.interfaces.ICRS;
import org.solvelin.mobile.project.Project;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.lw.ColorChooserDialog;
import org.solvelin.mobile.ui.lw.ColorChooserListener;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.FileChooserDialog;
import org.solvelin.mobile.ui.lw.FileChooserListener;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.persistence.PersistenceManager;
import org.solvelin.tools.persistence.PersistentState;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.zaval.lw.LwAList;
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
 * Dialog to show project's properties.
 */
public class ProjectPropertiesDialog extends OkCancelDialog implements
		LwActionListener, FileChooserListener, ColorChooserListener {

	private LwNotebook mainTabbedPane;
	private LwCombo srsCombo;
	private LwButton colorChooserButton;
	private LwTextField minXText;
	private LwTextField maxXText;
	private LwTextField minYText;
	private LwTextField maxYText;
	private LwTextField nameText;
	private LwTextField projectPathText;
	private LwButton projectPathButton;
	private LwTextField descText;
	private LwTextField dateModifText;
	/**
	 * Kept so storeValues can fetch the context service again through the bundle context when OK
	 * is pressed.
	 */
	private ServiceReference solvelinServRef;
	private ISolveLinContext gvc;
	/**
	 * Map control read by loadValues to fill the fields; storeValues resolves its own instance
	 * instead of reusing this one.
	 */
	private MapControl mc = null;

	public ProjectPropertiesDialog (BundleContext bc, ServiceReference sref) {
		super(false, bc);
		solvelinServRef = sref;
		// Each field widget is created by its getter here if it does not yet exist, so the tabs
		// reuse the already filled instances.
		loadValues(sref);

	}

	/**
	 * Extract properties objects from the service reference. These would be used
	 * to fill in dialog's fields.
	 */
	private void loadValues(ServiceReference sref) {
		// bc is the bundle context inherited from the dialog base class; the service behind sref
		// supplies the map control.
		gvc = (ISolveLinContext)bc.getService(sref);
		mc = (MapControl)gvc.getMapControl();
		File pfile = mc.getProject().getProjectFile();

		String aux = "";

		// With no project file the name, folder and date fields stay empty.
		if (pfile != null) {
			aux = pfile.getName();
			// Only the last extension is removed: "survey.gvm" gives "survey", "a.b.gvm" gives
			// "a.b", and a name with no dot is kept whole.
			int lastp = aux.lastIndexOf(".");
			if (lastp != -1) {
				aux = aux.substring(0,lastp);
			}
		}
		this.getNameText().setText(aux);

		aux = "";
		if (pfile != null) {
			aux = pfile.getParent();
		}
		this.getProjectPathtext().setText(aux);

		this.getDescText().setText(mc.getProject().getDescription());

		// The date box is left untouched when the project has no file.
		if (pfile != null) {
			long modidate  = pfile.lastModified();

			this.getModifDateText().setText(Utils.dateToString(new Date(modidate)));
		}

		IProjection iproj = mc.getViewPort().getProjection();
		LwAList li = this.getSrsCombo().getList();
		// Selects the combo entry matching the viewport's projection abbreviation, falling back to
		// epsg:4326 when it is absent.
		selectLabel(li, iproj.getAbrev());
		// The chooser button's background holds the color; storeValues reads it back from there.
		this.getBgColorChooser().setBackground(mc.getViewPort().getBackColor());

		double d = 0.0;

		Envelope env = mc.getViewPort().getAdjustedExtent();

		if (env != null) {
			// Two decimals suit projected coordinates; epsg:4326 is in degrees, where two decimals
			// would be too coarse, so six are shown.
			int dec = 2;
			if (iproj.getAbrev().compareToIgnoreCase("epsg:4326") == 0) {
				dec = 6;
			}

			// Dimension 0 is X and dimension 1 is Y, matching the min/max X and Y boxes on the
			// view tab.
			d = env.getMinimum(0);
			this.getMinXText().setText(Utils.getFormattedDouble (d, dec));
			d = env.getMinimum(1);
			this.getMinYText().setText(Utils.getFormattedDouble (d, dec));
			d = env.getMaximum(0);
			this.getMaxXText().setText(Utils.getFormattedDouble (d, dec));
			d = env.getMaximum(1);
			this.getMaxYText().setText(Utils.getFormattedDouble (d, dec));
		}

	}

	/**
	 * Select an item in the temporal combo whose <code>abrev</code>
	 * SRS abbreviation as the given.
	 * @param li LwAlist instance to search the CRS.
	 * @param abrev Project's SRS abbreviation.
	 */
	private void selectLabel(LwAList li,String abrev) {
		// Linear, case-insensitive scan of the combo items; only LwLabel items are compared, and
		// the first match is selected.
		int count = li.count();

		for (int i=0; i< count; i++) {

			Object o = li.getItem(i);
			if (o instanceof LwLabel) {
				LwLabel lbl = (LwLabel)o;
				if (lbl.getText().compareToIgnoreCase(abrev) == 0) {
					li.select(i);
					return;
				}
			}
		}
		// On a miss the search is retried once with epsg:4326; the check below stops the recursion
		// when epsg:4326 is itself missing, leaving the selection as it was.
		logger.warn(new StringBuffer ("project srs not found in combo: ").append(abrev).toString());
		if (abrev.compareToIgnoreCase ("epsg:4326") != 0) {
			selectLabel (li, "epsg:4326");
		}

	}


	/**
	 * Provide panel's content, including tabs.
	 */
	public LwPanel buildMainPanel() {
		mainTabbedPane = new LwNotebook(4);

		LwTextRender tab1 = new LwTextRender("");
		tab1.setFont(DialogConstants.getDefaultFont());
		tab1.getTextModel().setText(Messages.getText("ProjectPropertiesDialog.12"));

		LwTextRender tab2 = new LwTextRender("");
		tab2.setFont(DialogConstants.getDefaultFont());
		tab2.getTextModel().setText(Messages.getText("ProjectPropertiesDialog.13"));

		// Pages are added in order, so the general settings tab comes first and the view settings
		// tab second.
		mainTabbedPane.addPage(tab1, getGeneralSettingsTab());
		mainTabbedPane.addPage(tab2, getViewSettingsTab());


		mainTabbedPane.setBackground(Color.white);

		return mainTabbedPane;

	}

	/**
	 * Get the panel contained in the first tab.
	 * @return The set of components allowing to visualize
	 * and modify general project propperties.
	 */
	public LwComponent getGeneralSettingsTab() {

		LwConstraints rightC = DialogConstants.getTextFieldConstraints();
		LwConstraints leftC = DialogConstants.getLabelConstraints();

		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwBorderLayout());

		LwPanel topLeft = new LwPanel();
		topLeft.setLwLayout(new LwGridLayout(2,1));
		LwPanel topRight = new LwPanel();
		topRight.setLwLayout(new LwGridLayout(2,1,1));

		LwLabel nameLabel = DialogConstants.getDefaultLabel(Messages.getText("ProjectPropertiesDialog.6"));

		LwLabel pathLabel = DialogConstants.getDefaultLabel(Messages.getText("ProjectPropertiesDialog.7"));

		LwLabel descLabel = DialogConstants.getDefaultLabel(Messages.getText("ProjectPropertiesDialog.9"));
		LwLabel createLabel = DialogConstants.getDefaultLabel(Messages.getText("ProjectPropertiesDialog.10"));
		LwLabel modifLabel = DialogConstants.getDefaultLabel(Messages.getText("ProjectPropertiesDialog.11"));

		// All five labels take the description label's preferred size so the label column has one
		// width across the top, center and bottom rows.
		int width = descLabel.getPreferredSize().width;
		int height = descLabel.getPreferredSize().height;

		nameLabel.setPSSize(width, height);
		pathLabel.setPSSize(width, height);
		descLabel.setPSSize(width, height);
		createLabel.setPSSize(width, height);
		modifLabel.setPSSize(width, height);



		topLeft.add(leftC, nameLabel);

		topRight.add(rightC, getNameText());


		topLeft.add(pathLabel);
		LwContainer c = new LwPanel();
		c.setLwLayout(new LwBorderLayout());
		c.add(LwBorderLayout.CENTER, getProjectPathtext());
		// Stored in a field because actionPerformed identifies the click source by reference;
		// getSearchProjectPathButton returns a new button on each call.
		projectPathButton = getSearchProjectPathButton();
		c.add(LwBorderLayout.EAST, projectPathButton);
		topRight.add(rightC, c);

		LwPanel centerLeft = new LwPanel();
		centerLeft.setLwLayout(new LwGridLayout(1,1));

		LwPanel centerRight = new LwPanel();
		centerRight.setLwLayout(new LwGridLayout(1,1,3));
		centerLeft.add(leftC, descLabel);


		centerRight.add(getDescText());

		LwPanel bottomLeft = new LwPanel();
		bottomLeft.setLwLayout(new LwGridLayout(2,1));
		LwPanel bottomRight = new LwPanel();
		bottomRight.setLwLayout(new LwGridLayout(2,1,1));

		bottomLeft.add(leftC, modifLabel);

		dateModifText = getModifDateText();
		bottomRight.add(rightC, dateModifText);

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



		// Name and path rows go north, description in the center, and the modification date south.
		resp.add(LwBorderLayout.NORTH, top);
		resp.add(LwBorderLayout.CENTER, center);
		resp.add(LwBorderLayout.SOUTH, bot);

		return resp;
	}


	/**
	 * Get the box to visualize last modification date.
	 * @return Initialized component for dateModifText.
	 */
	private LwTextField getModifDateText() {
		// Created once and read-only: it only displays the project file's last modification time.
		if (dateModifText == null) {
			dateModifText = DialogConstants.getDefaultTextField();
			dateModifText.setEditable(false);
		}
		return dateModifText;
	}

	/**
	 * Get the description edit box.
	 * @return Edit box initialized.
	 */
	private LwTextField getDescText() {
		if (descText == null) {
			descText = DialogConstants.getDefaultTextField();
		}
		return descText;
	}

	/**
	 * Get the box to set project's name.
	 * @return Edit box initialized.
	 */
	private LwTextField getNameText() {
		if (nameText == null) {
			nameText = DialogConstants.getDefaultTextField();
		}
		return nameText;
	}

	/**
	 * Get the panel contained in the second tab.
	 * @return The set of components allowing to modify view
	 * properties as SRS.
	 */
	private LwComponent getViewSettingsTab() {

		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwBorderLayout());

		LwConstraints l = DialogConstants.getTextFieldConstraints();
		LwConstraints l1 = new LwConstraints();
		l1.fill = 0;
		l1.ax = 1;

		LwConstraints l2 = DialogConstants.getLabelConstraints();

		LwPanel topLeft = new LwPanel();
		topLeft.setLwLayout(new LwGridLayout(2,1));
		LwPanel topRight = new LwPanel();
		topRight.setLwLayout(new LwGridLayout(2,1,1));

		topLeft.add(l2, DialogConstants.getDefaultLabel(Messages.getText("ProjectPropertiesDialog.1")));
		// getSrsCombo builds the list of known SRS abbreviations on first use; storeValues reads
		// its selection.
		topRight.add(l,getSrsCombo());

		topLeft.add(l2, DialogConstants.getDefaultLabel(Messages.getText("ProjectPropertiesDialog.5")));
		// The color button is added with its own constraints rather than the text field ones used
		// for the combo.
		topRight.add(l1, getBgColorChooser());

		LwBorderPan center = new LwBorderPan();
		center.add(LwBorderPan.TITLE, DialogConstants.getDefaultLabel(
				Messages.getText("ProjectPropertiesDialog.2")));

		LwPanel centerLeft = new LwPanel();
		centerLeft.setLwLayout(new LwGridLayout(2,1));

		LwPanel centerRight = new LwPanel();
		centerRight.setLwLayout(new LwGridLayout(2,1,1));

		centerLeft.add(l2, DialogConstants.getDefaultLabel(
				Messages.getText("ProjectPropertiesDialog.3")));
		LwPanel e1 = new LwPanel();
		e1.setLwLayout(new LwGridLayout(1,2,1));

		// Minimum and maximum X share one row and Y the next; the boxes only display the extent
		// and are not read back when storing.
		e1.add(l, getMinXText());
		e1.add(l, getMaxXText());
		centerRight.add(e1);



		centerLeft.add(l2, DialogConstants.getDefaultLabel(
				Messages.getText("ProjectPropertiesDialog.4")));

		LwPanel e2 = new LwPanel();
		e2.setLwLayout(new LwGridLayout(1,2,1));
		e2.add(l, getMinYText());
		e2.add(l, getMaxYText());
		centerRight.add(e2);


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
	 * Get a colored box to chose project's background color.
	 * @return Color box with associated listener.
	 */
	private LwButton getBgColorChooser() {
		if (colorChooserButton == null) {
			colorChooserButton = new LwButton();
			colorChooserButton = DialogConstants.getButton("","", this);
			// The color button is made square with the combo's height so both rows in the top grid
			// line up; this also creates the combo if it does not yet exist.
			int size = this.getSrsCombo().getPreferredSize().height;
			colorChooserButton.setPSSize(size,size);
			colorChooserButton.getViewMan(true).setBorder("br.plain");
			colorChooserButton.setOpaque(true); // to view background selection
			// Clicks reach actionPerformed, which opens the color chooser when the source is this
			// button.
			colorChooserButton.addActionListener(this);
		}
		return colorChooserButton;
	}

	/**
	 * Get a button to chose project's file save location.
	 * @return The icon button with associated listener.
	 */
	private LwButton getSearchProjectPathButton() {
		return DialogConstants.getButton("carpeta", "carpeta", this);
	}


	/**
	 * Get the text box to visualize and chose projects file location.
	 * @return Text box with content set to projects's location.
	 */
	private LwTextField getProjectPathtext() {
		if (projectPathText == null) {
			projectPathText = DialogConstants.getDefaultTextField();
			projectPathText.setEditable(false);
		}
		return projectPathText;
	}


	/**
	 * Get the list of SRS to chose project view's SRS.
	 * @return Combo's list filled with SRS abreviatures.
	 */
	private LwCombo getSrsCombo() {
		if(srsCombo == null){
			srsCombo = new LwCombo();
			LwCompList l = new LwCompList();
			// Each CRS contributes its "CRS-ABREV" property as a label, in the order the resolver
			// returns them.
			ArrayList crsl =  CRSResolutor.getCRSs(getBundleContext());
			ICRS icr = null;
			for (int i=0;i<crsl.size();i++) {
				icr = (ICRS)crsl.get(i);
				String abrev = (String)icr.getProps().get("CRS-ABREV");
			  l.addItem(DialogConstants.getDefaultLabel(abrev));
			}
			srsCombo.setList(l);

    	}
		return srsCombo;
	}

	private LwTextField getMinXText() {
		if (minXText == null) {
			minXText = DialogConstants.getDefaultTextField();
			minXText.setPSSize(20,-1);
			minXText.setEditable(false);
		}
		return minXText;
	}

	private LwTextField getMaxXText() {
		if (maxXText == null) {
			maxXText = DialogConstants.getDefaultTextField();
			maxXText.setPSSize(20,-1);
			maxXText.setEditable(false);
		}
		return maxXText;
	}

	private LwTextField getMinYText() {
		if (minYText == null) {
			minYText = DialogConstants.getDefaultTextField();
			minYText.setPSSize(20,-1);
			minYText.setEditable(false);
		}
		return minYText;
	}

	private LwTextField getMaxYText() {
		if (maxYText == null) {
			maxYText = DialogConstants.getDefaultTextField();
			maxYText.setPSSize(20,-1);
			maxYText.setEditable(false);
		}
		return maxYText;
	}

	/**
	 * Handle events from the dialog's buttons.
	 * @param src Action source.
	 * @param data
	 */
    public void actionPerformed(Object src, Object data) {

    	// Sources are compared by reference with the stored buttons.
    	if (src == projectPathButton) {
            // This dialog implements FileChooserListener; the chosen folder is written into the
            // read-only path box by fileSelected.
            FileChooserDialog f = new FileChooserDialog(this, null, null, 0);
            f.setTitle(Messages.getText("ProjectPropertiesDialog.23"));
            f.showDialog();


    	}
    	else if (src == colorChooserButton) {
            // The color button is passed as the reference component, so colorSelected paints that
            // button and the color waits there until OK.
            ColorChooserDialog c = new ColorChooserDialog(colorChooserButton, this);
            c.showDialog();
        }
        else if (src == getOkButton()) {
            // With no folder the file would be in the root: the folder is asked for first.
            if (getProjectPathtext().getText().length() == 0) {
                MessageBox.showDialog(false, bc, Messages.getText("ProjectPropertiesDialog.23"), null, 4, 1);
                return;
            }
            // Values are stored and the file saved before the panel closes; cancel closes without
            // storing anything.
            this.storeValues();
            WindowManager.getInstance().closeActivePanel();
        }

        else if (src == getCancelButton()) {
            WindowManager.getInstance().closeActivePanel();
        }
    }
    /**
     * Store current settings into the project object.
     *
     */
    private void storeValues() {
    	BundleContext the_bc = this.getBundleContext();
        // The context is fetched again from the stored service reference rather than through the
        // mc field.
        ISolveLinContext gvco = (ISolveLinContext)the_bc.getService(this.solvelinServRef);
    	MapControl mcon = (MapControl)gvco.getMapControl();

    	// The selected combo label's text is the abbreviation that CRSResolutor.getCRS turns back
    	// into a projection.
    	LwLabel sellbl = (LwLabel)this.getSrsCombo().getList().getSelected();
    	String selcrsabrev = sellbl.getText();
    	IProjection ipro = null;
    	// If resolving or applying the projection throws, the error is logged and the remaining
    	// properties are still stored and saved.
    	try {
			ipro = CRSResolutor.getCRS(selcrsabrev, getBundleContext());
			mcon.getMapContext().setProjection(ipro);
		} catch (Exception ex) {
			logger.error(new StringBuffer("While getting SRS to store: ").append(ex.getMessage()).toString());
		}
    	mcon.getProject().setDescription(this.getDescText().getText());
    	mcon.setBackColor(this.getBgColorChooser().getBackground());
    	// Folder, separator, name and ".gvm" form the target file: folder "/data" with name
    	// "survey" gives "/data/survey.gvm".
    	File outf = new File(getProjectPathtext().getText() + File.separator + getNameText().getText() + ".gvm");
    	mcon.getProject().setProjectFile(outf);

    	// The project file is set before saving because saveProject writes to pr.getProjectFile().
    	saveProject(mcon.getProject());
    }

    /**
     * Save current project into its associated file.
     * @param pr Project to store
     */
    private void saveProject(Project pr) {
    	// The project's persistent state is built first and then written to its file; the stream
    	// is closed in the finally block even when saveState throws.
    	PersistenceManager pma = ToolsLocator.getPersistenceManager();
    	PersistentState psta;

     	try {
			psta = pma.getState(pr);
			FileOutputStream fos = new FileOutputStream(pr.getProjectFile());
			try {
				pma.saveState(psta, fos);
			} finally {
				fos.close();
			}
		} catch (Exception ex) {
			logger.error(new StringBuffer("While storing project: ").append(ex.getMessage()).toString());
		}

    }

    /**
     * Called with the folder picked in the file chooser; the path box is read-only, so this is the
     * only way its text changes after loadValues.
     */
    public void fileSelected(String path) {
    	this.getProjectPathtext().setText(path);
    }

    /**
     * refcomp is the component given to the color chooser, here the color button; its background
     * is what storeValues saves as the map's back color.
     */
    public void colorSelected(LwComponent refcomp, Color c) {
    	refcomp.isOpaque();
    	refcomp.setBackground(c);
    }

	/**
	 * Title comes from the message bundle, so it follows the active language.
	 */
	public String getTitle() {
		return Messages.getText("ProjectPropertiesDialog.0");
	}
}
