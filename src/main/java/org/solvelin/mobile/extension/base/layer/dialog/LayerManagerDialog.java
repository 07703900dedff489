/*
 * Builds a layer manager dialog: a scrollable grid with one row per map layer sits beside a
 * toolbar of buttons on the east. The constructor hides Cancel and stores the frame and map before
 * calling buildMainPanel, which reads the map and assigns the button fields and the shared grid
 * field g. actionPerformed identifies the clicked button by comparing the source with those
 * fields, opens a new properties or symbology dialog, or closes the active panel on OK. getGrid
 * turns the map's layer list into a six-column matrix of widgets, one row per layer.
 */
package org.solvelin.mobile.extension.base.layer.dialog;

import org.solvelin.fmap.mapcontext.layers.FLayer;

import java.awt.Color;
import java.util.ArrayList;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.app.MainFrame;
import org.solvelin.mobile.ui.awt.ImageUtils;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.data.Matrix;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCanvas;
import org.zaval.lw.LwCheckbox;
import org.zaval.lw.LwContainer;
import org.zaval.lw.LwFlowLayout;
import org.zaval.lw.LwImgRender;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwScrollPan;
import org.zaval.lw.LwTextRender;
import org.zaval.lw.grid.LwGrid;
import org.zaval.lw.grid.LwGridCaption;
import org.zaval.lw.misc.CItem;
import org.zaval.lw.misc.LwGridCompEditor;
import org.zaval.lw.misc.LwGridCompView;

public class LayerManagerDialog extends OkCancelDialog {

    private LwButton addVectButton;
    private LwButton addRasterButton;
    private LwButton addWMSButton;
    private LwButton deleteButton;
    private LwButton upButton;
    private LwButton downButton;
    private LwButton zoomButton;
    private LwButton propButton;
    private LwButton symButton;
    private MainFrame m;
    private MapControl map;
    private LwGrid g;

    /**
     * The map must be stored before buildMainPanel runs, because that method reads it; passing a
     * null map yields a grid with one empty row.
     */
    public LayerManagerDialog(BundleContext bc, boolean scrollable, MainFrame m,
	    MapControl map) {
	super(scrollable, bc);
	this.getCancelButton().setVisible(false);
	this.m = m;
	this.map = map;
	super.add(LwBorderLayout.CENTER, buildMainPanel());

    }

    /**
     * Sources are matched by reference against the button fields created in buildMainPanel, so
     * that method must have run first; a source matching none of them does nothing. Each
     * properties or symbology click builds a fresh non-scrollable dialog.
     */
    public void actionPerformed(Object src, Object data) {
	if ((src == addVectButton) || (src == addRasterButton)
		|| (src == addWMSButton)) {

	} else if (src == deleteButton) {
	    System.out.println("4");
	} else if (src == upButton) {
	    System.out.println("5");
	} else if (src == downButton) {
	    System.out.println("6");
	} else if (src == zoomButton) {
	    System.out.println("7");
	} else if (src == propButton) {
	    LayerPropertiesDialog l = new LayerPropertiesDialog(false,
		    getBundleContext());
	    l.showDialog();
	} else if (src == symButton) {
	    LayerSymbologyDialog l = new LayerSymbologyDialog(false,
		    getBundleContext());
	    l.showDialog();
	} else if (src == getOkButton()) {
	    WindowManager.getInstance().closeActivePanel();
	}
    }

    /**
     * Every button gets this dialog as its listener, which is how clicks reach actionPerformed.
     * The returned panel places the scrolled grid in the center and the toolbar on the east.
     */
    public LwPanel buildMainPanel() {
	LwContainer toolbar1 = new LwPanel();
	toolbar1.setBackground(Color.white);
	toolbar1.setLocation(20, 50);
	LwFlowLayout toolbar1Layout = new LwFlowLayout(1, 4, 2, 1);

	toolbar1.setLwLayout(toolbar1Layout);

	addVectButton = DialogConstants.getButton(getBundle(),
		"toc_dlg_add_shp", "toc_dlg_add_shp", this);
	addRasterButton = DialogConstants.getButton(getBundle(),
		"toc_dlg_add_ecw", "toc_dlg_add_ecw", this);
	addWMSButton = DialogConstants.getButton(getBundle(), "toc_dlg_add_wms",
		"toc_dlg_add_wms", this);
	deleteButton = DialogConstants.getButton(getBundle(), "toc_dlg_delete",
		"toc_dlg_delete", this);
	upButton = DialogConstants.getButton(getBundle(), "toc_dlg_up",
		"toc_dlg_up", this);
	downButton = DialogConstants.getButton(getBundle(), "toc_dlg_down",
		"toc_dlg_down", this);
	zoomButton = DialogConstants.getButton(getBundle(),
		"toc_dlg_zoom_layer", "toc_dlg_zoom_layer", this);
	propButton = DialogConstants.getButton(getBundle(),
		"toc_dlg_properties_2", "toc_dlg_properties_2", this);
	symButton = DialogConstants.getButton(getBundle(), "toc_dlg_symbology",
		"toc_dlg_symbology", this);

	toolbar1.add(addVectButton);
	toolbar1.add(addRasterButton);
	toolbar1.add(addWMSButton);
	toolbar1.add(deleteButton);
	toolbar1.add(upButton);
	toolbar1.add(downButton);
	toolbar1.add(zoomButton);
	toolbar1.add(propButton);
	toolbar1.add(symButton);

	LwPanel resp = new LwPanel();
	resp.setLwLayout(new LwBorderLayout());
	// With no map, getGrid(null) returns a bare one-row, six-column grid with no top captions,
	// cell widgets or editors.
	if (map == null)
	    g = getGrid(null);
	else
	    g = getGrid(map.getLayers());

	LwGridCaption ver;

	// Row captions go on the left, and the loop below fills them in.
	ver = new LwGridCaption(g, 2);

	g.add(LwGrid.LEFT_CAPTION_EL, ver);
	LwCanvas stub = new LwCanvas();
	stub.getViewMan(true).setBorder("br.raised");

	g.add(LwGrid.STUB_EL, stub);

	// Each row is titled with its own index as text; for example, three layers give titles "0",
	// "1" and "2", and the null-map grid gets a single "0".
	for (int i = 0; i < g.getModel().getRows(); i++)
	    ver.putTitle(i, "" + i);

	LwScrollPan sc1 = new LwScrollPan(g);
	sc1.setIncrements(30, 60, 30, 60);

	resp.add(LwBorderLayout.CENTER, sc1);
	resp.add(LwBorderLayout.EAST, toolbar1);
	return resp;
    }

    /**
     * Assigns the field g as well as returning it. A null list gives a 1×6 matrix and returns
     * before any setup; an empty list gives a 0-row matrix with captions and column widths but no
     * rows.
     */
    private LwGrid getGrid(ArrayList layers) {
	Matrix m;

	if (layers != null)
	    m = new Matrix(layers.size(), 6);
	else
	    m = new Matrix(1, 6);

	g = new LwGrid(m);
	if (layers == null)
	    return g;

	LwGridCompEditor editors = new LwGridCompEditor();

	// The cells stored below are widget objects rather than plain values, and these providers are
	// what handle them in the grid.
	g.setEditorProvider(editors);
	g.setViewProvider(new LwGridCompView());

	LwTextRender tab1 = new LwTextRender("");
	tab1.setFont(DialogConstants.getDefaultFont());
	tab1.getTextModel().setText(Messages.getText("LayersTableItem.1"));
	LwTextRender tab2 = new LwTextRender("");
	tab2.setFont(DialogConstants.getDefaultFont());
	tab2.getTextModel().setText(Messages.getText("LayersTableItem.0"));

	// The column headings line up with the widgets put in each row: icons over columns 0, 1, 2 and
	// 4, and translated text over column 3 and over column 5, the layer name.
	LwGridCaption cap2 = new LwGridCaption(g);
	cap2.putTitle(0, new LwImgRender(ImageUtils.getResourceImage(
		getBundle(), "toc_dlg_heading_eye"), 3));
	cap2.putTitle(1, new LwImgRender(ImageUtils.getResourceImage(
		getBundle(), "toc_dlg_heading_eye_scale"), 3));
	cap2.putTitle(2, new LwImgRender(ImageUtils.getResourceImage(
		getBundle(), "toc_info_icon"), 3));
	cap2.putTitle(3, tab1);
	cap2.putTitle(4, new LwImgRender(ImageUtils.getResourceImage(
		getBundle(), "editcut"), 3));
	cap2.putTitle(5, tab2);
	g.setBackground(Color.white);
	g.add(LwGrid.TOP_CAPTION_EL, cap2);

	g.usePsMetric(true);
	g.setColor(1, Color.blue);
	g.setColor(0, Color.WHITE);
	g.setColor(2, Color.WHITE);

	// Fixed widths are 20, 30, 20, 30 and 20 for the widget columns and 100 for the name column.
	g.setColWidth(0, 20);
	g.setColWidth(1, 30);
	g.setColWidth(2, 20);
	g.setColWidth(3, 30);
	g.setColWidth(4, 20);

	g.setBackground(Color.white);
	g.setColWidth(5, 100);

	CItem sl1000 = new CItem("Sharp Zaurus SL-5000D");

	int size = layers.size();
	FLayer lyr = null;
	LwCheckbox c1, c3, c5;
	LwButton c2, c4;
	LwLabel c6;
	// The width of the heading eye icon becomes the square preferred size of every cell widget, so
	// the widgets match the header icons; if loading that image throws, w stays -1.
	int w = -1;
	try {
	    w = ((ImageUtils.getResourceImage(getBundle(), "toc_dlg_heading_eye"))
		    .getWidth(null));
	} catch (Exception e) {

	}

	// Row i holds layer i as three checkboxes in columns 0, 2 and 4, two "..." buttons in columns
	// 1 and 3, and a label with the layer name in column 5. Each list element is cast to FLayer,
	// so any other type throws ClassCastException.
	for (int i = 0; i < size; i++) {

	    lyr = (FLayer) layers.get(i);
	    c1 = new LwCheckbox();
	    c1.setPSSize(w, w);
	    c1.setBackground(Color.white);
	    c2 = new LwButton("...");
	    c2.setPSSize(w, w);
	    c2.setBackground(Color.white);
	    c3 = new LwCheckbox();
	    c3.setPSSize(w, w);
	    c3.setBackground(Color.white);
	    c4 = new LwButton(DialogConstants.getDefaultLabel("..."));
	    c4.setPSSize(w, w);
	    c4.setBackground(Color.white);
	    c5 = new LwCheckbox();
	    c5.setPSSize(w, w);
	    c5.setBackground(Color.white);
	    c6 = DialogConstants.getDefaultLabel(lyr.getName());
	    c6.setBackground(Color.white);

	    m.put(i, 0, c1);
	    m.put(i, 1, c2);
	    m.put(i, 2, c3);
	    m.put(i, 3, c4);
	    m.put(i, 4, c5);
	    m.put(i, 5, c6);

	}

	return g;
    }

    /**
     * The title is a localized message looked up by key.
     */
    public String getTitle() {
	return Messages.getText("LayersManagerDialog.0");
    }

}
