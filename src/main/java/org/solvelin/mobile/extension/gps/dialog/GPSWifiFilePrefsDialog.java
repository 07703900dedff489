/*
 * Builds a two-tab preferences dialog for Wi-Fi positioning. One tab picks a live 802.11 scan or a
 * simulated scan file and collects that choice's sub-dialog settings in filePrefs. The other tab
 * pages through the stored access points ten at a time, with a check and an edit button on each
 * row. Checked rows are synced into the shared selection list in Activator.gpsConfigData on every
 * page change, on delete and on OK, and selected points are drawn on the map's graphic layer.
 * buildMainPanel snapshots that list so Cancel can restore it, and OK and Cancel then ask the
 * parent dialog to recheck its Wi-Fi providers.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.geom.GeometryLocator;
import org.solvelin.fmap.geom.GeometryManager;
import org.solvelin.fmap.geom.exception.CreateGeometryException;
import org.solvelin.fmap.mapcontext.MapContextLocator;
import org.solvelin.fmap.mapcontext.layers.vectorial.GraphicLayer;
import org.solvelin.fmap.mapcontext.rendering.symbols.ISymbol;
import org.solvelin.i18n.Messages;
import org.solvelin.location.wifi.AccessPoint;
import org.solvelin.location.wifi.AccessPointStore;
import org.solvelin.mobile.extension.gps.Activator;
import org.solvelin.mobile.extension.gps.GPSCursor;
import org.solvelin.mobile.extension.gps.PrefsListener;
import org.solvelin.mobile.ui.awt.ImageUtils;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.osgi.framework.BundleContext;
import org.zaval.data.Matrix;
import org.zaval.lw.LwAdvViewMan;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwBorderPan;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCheckbox;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwCompList;
import org.zaval.lw.LwCompRender;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwContainer;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwImgRender;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwNotebook;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwScrollPan;
import org.zaval.lw.LwTextRender;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.event.LwActionListener;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwVCLEvent;
import org.zaval.lw.grid.LwEditorProvider;
import org.zaval.lw.grid.LwGrid;
import org.zaval.lw.grid.LwGridCaption;

/**
 * Dialog to chose the gps connection parameters.
 */
public class GPSWifiFilePrefsDialog extends OkCancelPrefsDialog {
	/**
	 * Indexes of the connection combo entries, in the order getConnectionCombo adds them;
	 * collectPrefs and actionPerformed switch on them.
	 */
	private static final int CONN_COMBO_802_11 = 0;
	private static final int CONN_COMBO_FILE = 1;
	/**
	 * Settings for the chosen connection kind. selectDefaults fills it from the saved file
	 * settings, prefsChanged replaces it when a sub-dialog reports, and collectPrefs merges it
	 * into the output.
	 */
	private Properties filePrefs;
	private LwCombo protocolCombo;
	private LwCombo connectionCombo;
	private LwButton connectionButton;
	private PrefsListener GPSWifiPrefslistener;
	/**
	 * Set from Activator in getMenuTab. Every lookup, listing and delete goes through it, so
	 * getMenuTab must run before any of them.
	 */
	private static AccessPointStore userStore = null;
	/**
	 * Grid columns hold the name, the selection check, the edit button, and a zero-width column
	 * with the identifier as a string, which is how a row maps back to its AccessPoint.
	 */
	public static final int COL_NAME = 0;
	public static final int COL_ACTION = 1;
	public static final int COL_EDIT = 2;
	public static final int COL_HIDE_ID = 3;
	/**
	 * Model of the page now shown. refreshTable replaces it on every page change, so the caption
	 * and editor always read the current matrix.
	 */
	private Matrix data1;
	private LwGrid grid;
	private LwLabel numRows;
	private LwScrollPan span3;
	/**
	 * Row count of the current page, at most ten; it feeds the table height computed in
	 * refreshTable.
	 */
	private int filas;
	private int screenHeight;
	private int screenWidth;
	private GPSWifiEditDialog gpsWifiEditDialog;
	/**
	 * One-based page number: page p covers list positions p*10-9 to p*10, so page 1 is items 1 to
	 * 10.
	 */
	private int indexGrid = 1;
	/**
	 * Identifier of the access point that drawPoint is about to draw. paintAccessPoints sets it
	 * before each call, because drawPoint builds the graphic id from it.
	 */
	private int accesspointid = -1;
	private Geometry point = null;
	/**
	 * Prefix of graphic ids on the layer, joined with the identifier (identifier 7 gives
	 * "accesspoint7"), so the same point can be found and removed later.
	 */
	private String pointmark = "accesspoint";
	private ISymbol simbolo;
	/**
	 * Index returned by the graphic layer for the point symbol, reused for every access point
	 * drawn.
	 */
	private int symbolId;
	private static Color ACCESSPOINT_COLOR = Color.GREEN;
	private GeometryManager gm = GeometryLocator.getGeometryManager();
	private GraphicLayer grf;
	private MapControl canvas;
	/**
	 * Copy of the selection list taken when the panel is built; Cancel restores it and a delete
	 * retakes it.
	 */
	private ArrayList auxList;
	private GPSPrefsDialog gpsPrefsDialog;
	/**
	 * State of the select-all toggle in the check column header. refreshTable resets it to false,
	 * so the first header click on a new page checks every row.
	 */
	boolean allAction = false;

	/**
	 * Creates the point symbol once and registers it with the layer, so drawPoint only needs its
	 * index. gpsPDialog is the parent told to recheck providers on OK or Cancel.
	 */
	public	GPSWifiFilePrefsDialog(GPSPrefsDialog gpsPDialog, BundleContext bc, Properties prefs, PrefsListener listener,
			GraphicLayer grf, MapControl canvas) {
        super(false, bc, prefs, listener);
		GPSWifiPrefslistener = listener;
		gpsPrefsDialog = gpsPDialog;

        this.grf = grf;
        this.canvas = canvas;


        simbolo = MapContextLocator.getSymbolManager().createSymbol(
                Geometry.TYPES.POINT,
                ACCESSPOINT_COLOR);

        symbolId = grf.addSymbol(simbolo);

	}

	/**
	 * Keys from filePrefs are copied after protocol and target, so they can overwrite those two;
	 * the scan file chosen replaces the file_name of the preferences. "Type" is set after the
	 * copy, so it always matches the selected connection.
	 */
	@Override
	public Properties collectPrefs(Properties initPrefs) {
		// A selection outside the two entries leaves initPrefs as it was given.
		int selected = connectionCombo.getList().getSelectedIndex();
		switch (selected) {
		case CONN_COMBO_802_11:
			initPrefs.setProperty("protocol",
					"802.11");
			initPrefs.setProperty("target",
					"802.11");
			initPrefs.putAll(filePrefs);
			initPrefs.setProperty("Type",
					"Physical");
			break;
		case CONN_COMBO_FILE:
			initPrefs.setProperty("protocol",
					"802.11");
			initPrefs.setProperty("target",
					"file");
			initPrefs.putAll(filePrefs);
			initPrefs.setProperty("Type",
					"SimulatedFile");
			break;
		default:
			break;
		}
		return initPrefs;
	}

	@Override
	public void selectDefaults(Properties initPrefs) {
		filePrefs = new Properties();
		if (initPrefs.containsKey("protocol")) {
			String protocol = initPrefs
					.getProperty("protocol");
			int i = comboIndexOf(protocolCombo, protocol);
			if (i != -1)
				protocolCombo.getList().select(i);
		}
		if (initPrefs.containsKey("target")) {
			String target = initPrefs.getProperty("target");
			if (target.equals("file")) {
				connectionCombo.getList().select(CONN_COMBO_FILE);
				if (initPrefs.containsKey("file_name"))
					filePrefs.setProperty("file_name",
							initPrefs.getProperty("file_name"));
				if (initPrefs.containsKey("interval"))
					filePrefs.setProperty("interval",
							initPrefs.getProperty("interval"));
			} 
		}

	}

	@Override
	public void actionPerformed(Object src, Object data) {
		super.actionPerformed(src, data);
		GPSFilePrefsDialog gpsFilePrefsDialog;
		GPSWifiPrefsDialog gpsWifiPrefsDialog;
		// The options button opens the sub-dialog for the chosen connection on the current
		// filePrefs, with this dialog as listener, so the result comes back through prefsChanged.
		if (src == connectionButton) {
			int selected = connectionCombo.getList().getSelectedIndex();
			switch (selected) {
			case CONN_COMBO_802_11:
				gpsWifiPrefsDialog = new GPSWifiPrefsDialog(getBundleContext(),
						filePrefs, this);
				gpsWifiPrefsDialog.showDialog();
				break;
			case CONN_COMBO_FILE:
				gpsFilePrefsDialog = new GPSFilePrefsDialog(getBundleContext(),
						filePrefs, this);
				gpsFilePrefsDialog.showDialog();
				break;
			default:
				break;
			}
		}
		// OK redraws the checked access points. Cancel puts back the list copied in
		// buildMainPanel, undoing selection changes made while the dialog was open.
		if(src == getOkButton()) {
			paintAccessPoints();
			gpsPrefsDialog.checkWifiProviders();
		} else if(src == getCancelButton()) {
			Activator.gpsConfigData.setAccessPointList(auxList);
			gpsPrefsDialog.checkWifiProviders();
		}
	}

	@Override
	public LwPanel buildMainPanel() {
		// Cloned before the tabs exist, because later page changes, deletes and OK rewrite the
		// shared list; this copy is what Cancel restores.
		auxList = (ArrayList) Activator.gpsConfigData.getAccessPointList().clone();

		LwNotebook mainTabbedPane = new LwNotebook();
		mainTabbedPane = new LwNotebook(4);
        LwTextRender tab1 = new LwTextRender("");
        tab1.setFont(DialogConstants.getDefaultFont());
        tab1.getTextModel().setText(Messages.getText("GPSWifiPrefsDialog.config"));
        LwTextRender tab2 = new LwTextRender("");
        tab2.setFont(DialogConstants.getDefaultFont());
        tab2.getTextModel().setText(Messages.getText("GPSWifiPrefsDialog.aps"));
		mainTabbedPane.addPage(tab1, getConfigurationTab());
		mainTabbedPane.addPage(tab2, getMenuTab());
		mainTabbedPane.setBackground(Color.WHITE);
		return mainTabbedPane;
	}

	private LwPanel getConfigurationTab(){
		LwLabel protocolLabel = DialogConstants
				.getDefaultLabel(Messages
						.getText("GPSPrefsDialog.protocol"));
		LwLabel connectionLabel = DialogConstants
				.getDefaultLabel(Messages
						.getText("GPSPrefsDialog.connection"));
		// Both labels get the larger width and height of the two, so the combos in the right
		// column line up.
		int width = Math.max(protocolLabel.getPreferredSize().width,
				connectionLabel.getPreferredSize().width);
		int height = Math.max(protocolLabel.getPreferredSize().height,
				connectionLabel.getPreferredSize().height);
		protocolLabel.setPSSize(width, height);
		connectionLabel.setPSSize(width, height);
		protocolCombo = getProtocolCombo();
		connectionCombo = getConnectionCombo();
		connectionButton = DialogConstants.getButton(
				"options",
				"options", this);
		LwConstraints rightC = DialogConstants.getTextFieldConstraints();
		LwConstraints leftC = DialogConstants.getLabelConstraints();
		LwPanel panel = new LwPanel();
		panel.setLwLayout(new LwBorderLayout());
		LwPanel left = new LwPanel();
		left.setLwLayout(new LwGridLayout(2, 1));
		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(2, 1, 1));
		left.add(leftC, protocolLabel);
		left.add(leftC, connectionLabel);
		LwContainer c;
		c = new LwPanel();
		c.setLwLayout(new LwBorderLayout());
		c.add(LwBorderLayout.CENTER, protocolCombo);
		right.add(rightC, c);
		c = new LwPanel();
		c.setLwLayout(new LwBorderLayout());
		c.add(LwBorderLayout.CENTER, connectionCombo);
		c.add(LwBorderLayout.EAST, connectionButton);
		right.add(rightC, c);
		panel.add(LwBorderLayout.WEST, left);
		panel.add(LwBorderLayout.CENTER, right);
		return panel;
	}

	private LwPanel getMenuTab(){
		// The store must be set here, before filterAccesspoints runs at the end of this method and
		// reads from it.
		userStore = Activator.gpsConfigData.getAccessPointStore();
        LwConstraints l = DialogConstants.getTextFieldConstraints();
        LwConstraints l1 = DialogConstants.getLabelConstraints();
        LwLabel listResultLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSWifiPrefsDialog.filter.results"));
        LwLabel listOptionsLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSWifiPrefsDialog.options"));
        LwPanel resp;
        LwPanel sub2, sub3;

        LwPanel general = new LwPanel();
        general.setLwLayout(new LwBorderLayout());
        LwPanel title = new LwPanel();
        title.setLwLayout(new LwGridLayout(1, 1));
        title.add(l1, DialogConstants.getDefaultLabel(Messages.getText("GPSWifiPrefsDialog.list.title")));
        general.add(LwBorderLayout.NORTH, title);
        resp = new LwPanel();
        resp.setLwLayout(new LwGridLayout(2, 1, 1));
        sub2 = new LwPanel();
        sub2.setLwLayout(new LwBorderLayout());
        sub3 = new LwPanel();
        sub3.setLwLayout(new LwBorderLayout());
        LwPanel left2 = new LwPanel();
        left2.setLwLayout(new LwGridLayout(2, 1));
        left2.add (l1, DialogConstants.getDefaultLabel(Messages.getText("GPSWifiPrefsDialog.listing")));
        // *** Create table for data display
        grid = generateTable();
        span3 = new LwScrollPan(grid);
        span3.getViewMan(true).setBorder("br.plain");
        left2.add(l, span3);
        LwPanel center2 = new LwPanel();
        center2.setLwLayout(new LwGridLayout(1, 2));
        LwButton createButton = new LwButton (Messages.getText("GPSWifiPrefsDialog.createbutton"));
        Dimension ps = createButton.getPreferredSize();
        createButton.setSize(ps.width, ps.height);
        LwAdvViewMan man1 = new LwAdvViewMan();
        man1.put("bt.on", LwToolkit.getView("br.raised"));
        man1.put("bt.off", LwToolkit.getView("br.sunken"));
        createButton.addActionListener(new showCreateDialog(this));
        createButton.setViewMan(man1);

        LwButton deleteButton = new LwButton (Messages.getText("GPSWifiPrefsDialog.deletebutton"));
        ps = deleteButton.getPreferredSize();
        deleteButton.setSize (ps.width, ps.height);
        LwAdvViewMan man2 = new LwAdvViewMan();
        man2.put("bt.on", LwToolkit.getView("br.raised"));
        man2.put("bt.off", LwToolkit.getView("br.sunken"));
        deleteButton.addActionListener(new deleteEvent());
        deleteButton.setViewMan(man2);
        center2.add(l, createButton);
        center2.add(l, deleteButton);
        sub2.add(LwBorderLayout.CENTER, left2);
        sub2.add(LwBorderLayout.SOUTH, getGridCommand ());
        sub3.add(LwBorderLayout.CENTER, center2);
        resp.add(new LwBorderPan(listResultLabel, sub2));
        resp.add(new LwBorderPan(listOptionsLabel, sub3));
        general.add(LwBorderLayout.CENTER, resp);
		// Runs last because refreshTable needs grid and span3, and its closing setInfoGrid call
		// writes to numRows, which getGridCommand creates above.
		filterAccesspoints();

		return general;
	}

	/**
	 * Generates the table listing the access points, with a selection check
	 * and an edit button for each one.
	 * @return the access point grid
	 */
	public LwGrid generateTable() {
		// Starts with no rows; refreshTable later installs a filled model.
		data1 = new Matrix (0, 4);
		LwGrid grid1 = new LwGrid(data1);
		// A click on the check column header flips allAction and sets every check on the page to
		// it; clicks on other columns only repaint.
		LwGridCaption caption1 = new LwGridCaption(grid1) {
			public void mousePressed (LwMouseEvent event) {
				int col = getCaptionAt(event.getX(), event.getY());
				switch (col) {
					case COL_ACTION: // All selection or deselection.
						allAction = !allAction;
						setChecksValue(allAction, COL_ACTION);
						break;
					default:
						break;
				}
				grid.repaint();
			}

			// Sets the state of each checkbox wrapped in the given column of data1, then
			// reinstalls the model so the grid redraws the new states.
			public void setChecksValue(boolean value, int col) {
				for (int i = 0; i < data1.getRows(); i++) {
					LwCompRender render = (LwCompRender) data1.get(i, col);
					LwCheckbox check = (LwCheckbox) render.getTarget();
					check.setState(value);
				}
				grid.setModel(data1);
			}
		};
		LwImgRender image1 = new LwImgRender (ImageUtils.getResourceImage(getBundle(), "open_eye"), 3);
		LwImgRender image2 = new LwImgRender (ImageUtils.getResourceImage(getBundle(), "pencil"), 3);

		caption1.putTitle(COL_NAME, Messages.getText("GPSWifiPrefsDialog.tabletitle"));
		caption1.putTitle(COL_ACTION, image1);
		caption1.putTitle(COL_EDIT, image2);
		grid1.setColWidth(COL_NAME, 280);
		grid1.setColWidth(COL_ACTION, 30);
		grid1.setColWidth(COL_EDIT, 40);
		// The zero width keeps the identifier in the model without showing it.
		grid1.setColWidth(COL_HIDE_ID, 0);
		grid1.add(LwGrid.TOP_CAPTION_EL, caption1);
		grid1.setEditorProvider (new LwCustomEditorProvider());

		return grid1;
	}

	/**
	 * A click on the check column toggles the wrapped checkbox and hands it over as editor.
	 * fetchEditedValue wraps it in a new render, so the cell still holds the LwCompRender that the
	 * caption and the selection sync cast to. A click on the edit column opens the edit dialog for
	 * that row's access point and returns no editor, so nothing is stored back.
	 */
	class LwCustomEditorProvider implements LwEditorProvider  {
		public LwComponent getEditor (int r, int c, Object o) {
			if ((c == COL_ACTION)) {
				LwCompRender render = (LwCompRender)o;
				LwCheckbox checkAux = (LwCheckbox)render.getTarget();
				checkAux.setState(!checkAux.getState());
				return checkAux;
			} else if (c == COL_EDIT) {
				AccessPoint ap = getAccessPoint((String) data1.get(r, COL_HIDE_ID));
				showEvent(ap);
				return null;
			}

			return null;
		 }
		 public Object fetchEditedValue(int r, int c, Object data, LwComponent editor) {
		       Object res;

		       if (c == COL_ACTION) {
		    	   LwCompRender render =  new LwCompRender(editor);
					return render;
		       } else {
		    	   res = data;
		       }

		       return res;
		 }
		 public boolean shouldStartEdit(int row, int col, LwVCLEvent e) {
			 return true;
		 }
	}

	/**
	 * Parses the identifier from the hidden column and looks it up in the store. A bad number or a
	 * store error is printed and gives null, which callers skip.
	 */
	private AccessPoint getAccessPoint (String id) {
		AccessPoint found = null;
		try {
			found = userStore.getAccessPoint(Integer.parseInt(id));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}

	/**
	 * Builds a fresh model with one row per given access point, up to ten. Each row holds the
	 * name, a check set from the shared selection, an edit button and the identifier string. It
	 * then sizes the scroll pane from the row count; any exception is logged.
	 */
	public void refreshTable (ArrayList aps) {
		allAction = false;
		try {

	  	if (aps != null) {
	  		// A list of ten or more gives a ten-row page: 13 items give 10 rows, 4 items give 4.
	  		if (aps.size() < 10) {
	  			data1 = new Matrix(aps.size(), 4);
	  			filas = aps.size();
	  		} else {
	  			data1 = new Matrix(10, 4);
	  			filas = 10;
	  		}
	  	}
  		for (int i = 0; i < data1.getRows(); i++) {
  			if (i < aps.size())
  				data1.put(i, COL_NAME, ((AccessPoint)aps.get(i)).getName());
  			for (int j = 1; j < data1.getCols(); j++) {
  				if(j == COL_ACTION)
  					data1.put(i, j, getCheckToGrid(Activator.gpsConfigData.isAccessPointSelected((((AccessPoint)aps.get(i)).getIdentifier()))));
  	          	else if(j == COL_EDIT)
  	          		data1.put(i, j, getButton());
  	          	else
  	          		data1.put(i, j, String.valueOf(((AccessPoint)aps.get(i)).getIdentifier()));
  			}
  		}

		grid.setModel(data1);
		setInfoGrid(data1.getRows());

		// Estimated tab height is the fixed 30, 20 and 220 plus 21 per row, so ten rows give 480.
		// On a 320 by 400 screen both tests hold and the pane gets 295 by 180. On a screen at
		// least 356 wide and tall enough, no preferred size is set.
		int longitudTabla = 30 + 21*filas + 20 + 220;
		screenWidth = Activator.gpsConfigData.getScreenWidth();
		screenHeight = Activator.gpsConfigData.getScreenHeight();

		if (screenWidth < 356 && screenHeight < longitudTabla) {
			span3.setPSSize (screenWidth - 25, screenHeight - 220);
		} else if (screenWidth < 356) {
			span3.setPSSize (screenWidth - 25, longitudTabla - 220);
		} else if (screenHeight < longitudTabla) {
			span3.setPSSize (376, screenHeight - 220);
		}


		} catch (Exception e) {
			logger.error(new StringBuffer("While creating table of waypoints: ")
        	.append(e.getMessage()).toString());
			e.printStackTrace();
		}
	}

	/**
	 * Checks and buttons are stored as component renders so the grid can paint live components in
	 * cells.
	 */
	private LwCompRender getCheckToGrid(boolean checked) {
    	LwCheckbox check = new LwCheckbox ();
    	check.setState(checked);
    	LwCompRender render = new LwCompRender (check);
    	return render;
    }

	private LwCompRender getButton() {
    	LwButton button = new LwButton(Messages.getText("GPSWifiPrefsDialog.tableedit"));
    	button.setPSSize(40, 21);
        LwCompRender render = new LwCompRender (button);
    	return render;
    }

	/**
	 * Returns to page 1 and reloads every stored point; refreshTable keeps only the first ten.
	 */
	public void filterAccesspoints() {
	  	ArrayList resultset = new ArrayList ();
      	resultset = getAccessPoints();
  	  	indexGrid = 1;
	  	refreshTable(resultset);
	}

	 /**
	  * Returns the full list from the store, or an empty list if the store throws.
	  */
	 public ArrayList getAccessPoints () {
		 ArrayList result = new ArrayList ();
		 try {
			 result = userStore.getAccessPoints();
		 } catch (Exception e) {
			 logger.error("Error with the AccessPointStore or filtering the accesspoints");
			 e.printStackTrace();
		 }
		 return result;
	 }

	 /**
	  * Shows the current page's range and the store total: page 2 with 13 points reads 11, 13, 13.
	  * Page number 0 is shown as page 1, and the last index is clipped to the total. If the store
	  * throws, the total stays 0.
	  */
	 public void setInfoGrid (int num) {
	    	int total = 0;
	    	int indexGridIni;
	    	if (indexGrid == 0)
	    		indexGridIni = 1;
	    	else
	    		indexGridIni = ((indexGrid*10)-9);
	    	try {
				total = userStore.getAccessPoints().size();
			} catch (IOException e) {
				e.printStackTrace();
			}

	    	int indexGridFin;
	    	if (indexGrid == 0)
	    		indexGridFin = 10;
	    	else
	    		indexGridFin = indexGrid*10;

	    	if (total < indexGridFin)
	    		indexGridFin = total;

	    	numRows.setText(Messages.getText("GPSWifiPrefsDialog.infogrid1") + " " + indexGridIni + " " + Messages.getText("GPSWifiPrefsDialog.infogrid2") +
	    			" " + indexGridFin + " " + Messages.getText("GPSWifiPrefsDialog.infogrid3") + " " + total);

	    }

	  /**
	   * Holds numRows and the previous and next buttons. It must be built before the first
	   * refreshTable, because setInfoGrid writes to numRows.
	   */
	  public LwPanel getGridCommand () {
	    	LwPanel gridCommand = new LwPanel();
	     	gridCommand.setLwLayout(new LwBorderLayout());
	     	LwPanel gridButtons = new LwPanel();
	     	gridButtons.setLwLayout(new LwGridLayout(1, 3));
	     	numRows = new LwLabel();
	    	numRows.getTextRender().setFont(DialogConstants.getDefaultFont());
	    	numRows.setForeground(Color.BLUE);
	    	gridButtons.add(numRows);
	 		LwButton lessPag = new LwButton (Messages.getText("WaypointDialog.gridcommandbuttonprevious"));
	 		lessPag.addActionListener(new lessPagEvent());
	 		gridButtons.add(lessPag);
	        LwButton morePag = new LwButton (Messages.getText("WaypointDialog.gridcommandbuttonnext"));
	     	morePag.addActionListener(new morePagEvent());
	     	gridButtons.add(morePag);
	     	gridCommand.add(LwBorderLayout.EAST, gridButtons);

	     	return gridCommand;
	     }

		/**
		 * Removes the graphics of everything in the shared list and syncs the page's checks into
		 * it. It then draws each entry at its longitude and latitude, setting accesspointid before
		 * each drawPoint call.
		 */
		public void paintAccessPoints() {
			clearAllAccessPointsOfScreen ();
			ArrayList temp = getAccessPointsSelected();
			for (int i = 0; i < temp.size(); i++) {
				AccessPoint ap = (AccessPoint)temp.get(i);
                if (ap != null) {
                    accesspointid = ap.getIdentifier();
                    drawPoint(ap.getLongitude(), ap.getLatitude());
                    System.out.println("AccessPoint painted!");
                    canvas.refreshAcetate();
                }
			}
		}

		/**
		 * Graphic ids are rebuilt from each identifier, so only points currently in the shared
		 * list are removed.
		 */
		public void clearAllAccessPointsOfScreen () {
			ArrayList aux = Activator.gpsConfigData.getAccessPointList();
			for (int k = 0; k < aux.size(); k++) {
				AccessPoint temp = (AccessPoint)aux.get(k);
				grf.removeGraphics(pointmark + String.valueOf(temp.getIdentifier()));
			}
			canvas.refreshAcetate();
		}

	    /**
	     * Converts geographic coordinates to view coordinates with GPSCursor.toView, creates a 2D
	     * point, and adds it under the prefix plus accesspointid with the shared symbol. A
	     * geometry failure is logged and nothing is added.
	     */
	    public void drawPoint (double lon, double lat) {
	        try {
	            Point2D p = GPSCursor.toView(canvas, lon, lat);
	            point = gm.createPoint (p.getX(), p.getY(),
	                    Geometry.SUBTYPES.GEOM2D);

	            grf.addGraphic(pointmark + String.valueOf(accesspointid),
	                    point, symbolId);
	            canvas.refreshAcetate();

	        } catch (CreateGeometryException e) {
	            logger.error(new StringBuffer("While creating finish flag point: ")
	                    .append(e.getMessage()).toString());
	            System.out.println(new StringBuffer("While creating waypoint flag: ")
                    .append(e.getMessage()).toString());
	            e.printStackTrace();
	        }
	    }

	/**
	 * Offers 802.11 as the only protocol, selected by default.
	 */
	private LwCombo getProtocolCombo() {
		LwCombo ret = new LwCombo();
		LwCompList list = new LwCompList();
		list.addItem(DialogConstants.getDefaultLabel("802.11"));
		list.select(0);
		ret.setList(list);
		return ret;
	}

	/**
	 * The order of these entries fixes CONN_COMBO_802_11 at 0 and CONN_COMBO_FILE at 1; live
	 * scanning is preselected.
	 */
	private LwCombo getConnectionCombo() {
		LwCombo ret = new LwCombo();
		LwCompList list = new LwCompList();
		list.addItem(DialogConstants
				.getDefaultLabel(Messages
						.getText("GPSWifiPrefsDialog.802.11")));
		list.addItem(DialogConstants
				.getDefaultLabel(Messages
						.getText("GPSWifiPrefsDialog.simulation")));
		list.select(0);


		ret.setList(list);
		return ret;
	}

	/**
	 * The file and the live scan sub-dialogs replace filePrefs. Changes from any other source are
	 * ignored here.
	 */
	@Override
	public void prefsChanged(Object src, Properties prefs) {
		if (src instanceof GPSFilePrefsDialog || src instanceof GPSWifiPrefsDialog) {
			filePrefs = prefs;
			logger.debug(new StringBuffer("New file config: ").append(prefs.toString()).toString());
		}
	}

	@Override
	public String getTitle() {
		return Messages.getText("GPSWifiPrefsDialog.title");
	}

	/**
	 * Opens the edit dialog filled with an existing access point, with this dialog as owner.
	 */
	public void showEvent(AccessPoint editap) {
		gpsWifiEditDialog = new GPSWifiEditDialog (bc, this);
		gpsWifiEditDialog.setValues (editap);
		gpsWifiEditDialog.showDialog();
	}

	/**
	 * The create button opens the same edit dialog without values, for a new access point.
	 */
	class showCreateDialog implements LwActionListener {
		private GPSWifiFilePrefsDialog gpswpDialog;

		public showCreateDialog(GPSWifiFilePrefsDialog gpsw) {
			gpswpDialog = gpsw;
		}

		@Override
		public void actionPerformed(Object src, Object data) {
			gpsWifiEditDialog = new GPSWifiEditDialog (bc, gpswpDialog);
			gpsWifiEditDialog.showDialog();
		}
	}

	   /**
	    * Deletes from the store every point in the shared selection, which includes checks kept
	    * from earlier pages. It then empties the selection and reloads page 1; with nothing
	    * checked it shows a notice instead. The Cancel copy is retaken afterwards, so Cancel
	    * cannot bring deleted points back, and paintAccessPoints then runs on the emptied
	    * selection.
	    */
	   class deleteEvent implements LwActionListener {
		   int accessPointsToDelete = 0;

		   @Override
		   public void actionPerformed(Object src, Object data) {
			   ArrayList aps = getAccessPointsSelected();
			   accessPointsToDelete = aps.size();
			   for (int i = 0; i < aps.size(); i++) {
				   AccessPoint ap = (AccessPoint)aps.get(i);
				   try {
					   userStore.deleteAccessPoint(ap);
					   logger.debug("AccessPoint Deleted!");
				   } catch (Exception e) {
					   logger.info(e.getMessage());
					   e.printStackTrace();
				   }
			   }
				Activator.gpsConfigData.clearAccessPointList();
				filterAccesspoints();
				if (accessPointsToDelete == 0) {
					String msg = Messages.getText("NoFileDeleteDialog.empty");
					MessageBox.showDialog(false,bc, msg, 	null, 4, 7);

				} else
					accessPointsToDelete = 0;
				auxList = (ArrayList) Activator.gpsConfigData.getAccessPointList().clone();
				paintAccessPoints();
		   }
	   }

		/**
		 * Commits any open cell edit. Then, for each row on the current page, it removes the point
		 * and its graphic from the shared list and adds the point back only if its box is checked.
		 * Rows on other pages are untouched, so the returned list holds this page's checked points
		 * plus those kept from earlier pages.
		 */
		public ArrayList getAccessPointsSelected() {
			grid.stopEditing(false);
			for (int i = 0; i < data1.getRows(); i++) {
				AccessPoint ap = getAccessPoint ((String)data1.get(i, COL_HIDE_ID));
				if (ap != null) {
					Activator.gpsConfigData.deleteAccessPoint(ap);
					grf.removeGraphics(pointmark + String.valueOf(ap.getIdentifier()));
					LwCompRender render = (LwCompRender)data1.get(i, COL_ACTION);
					LwCheckbox checkAux = (LwCheckbox)render.getTarget();
					if(checkAux.getState()) {
					   Activator.gpsConfigData.addAccessPoint(ap);
					}
				}
			}
			return Activator.gpsConfigData.getAccessPointList();
		}

		/**
		 * Saves the page's checks the same way getAccessPointsSelected does. Unless it is already
		 * on page 1, it steps back one page and shows that page's ten items; from page 3 to page 2
		 * it takes positions 11 to 20, at indexes 10 to 19.
		 */
		class lessPagEvent implements LwActionListener {
		  	 public void actionPerformed (Object src, Object data) {
		  		 grid.stopEditing(false);
		  		 for (int i = 0; i < data1.getRows(); i++) {
		  			 AccessPoint ap = getAccessPoint ((String)data1.get(i, COL_HIDE_ID));
		  			 if (ap != null) {
		  				 Activator.gpsConfigData.deleteAccessPoint(ap);
		  				 grf.removeGraphics(pointmark + String.valueOf(ap.getIdentifier()));
			  			 LwCompRender render = (LwCompRender)data1.get(i, COL_ACTION);
						 LwCheckbox checkAux = (LwCheckbox)render.getTarget();
						 if(checkAux.getState())
						   Activator.gpsConfigData.addAccessPoint(ap);
		  			 }
		  		 }

		  		 if (indexGrid > 1) {
						indexGrid = indexGrid-1;
						ArrayList aux = getAccessPoints();
						ArrayList res = new ArrayList ();
						int inicio = ((indexGrid*10)-9);
						int fin = indexGrid*10;
						for (int i = inicio; i <= fin; i++) {
							res.add(aux.get(i-1));
						}
			  	        refreshTable(res);
					} else {
						logger.info("No existen resultados anteriores");
					}
		  	 }
		}

	  	 /**
	  	  * Saves the page's checks, then shows the next page if it has any item. With 23 points on
	  	  * page 2, the next page starts at 21, and since 23 is not above 30 it takes 21 to 23 as
	  	  * three rows. With 20 points, the start of 21 exceeds the size, so the page stays and a
	  	  * message is logged.
	  	  */
	  	 class morePagEvent implements LwActionListener {
		  	 public void actionPerformed (Object src, Object data) {
		  		 grid.stopEditing(false);
		  		 for (int i = 0; i < data1.getRows(); i++) {
							AccessPoint ap = getAccessPoint ((String)data1.get(i, COL_HIDE_ID));
							if (ap != null) {
								Activator.gpsConfigData.deleteAccessPoint(ap);
								grf.removeGraphics(pointmark + String.valueOf(ap.getIdentifier()));
			  					LwCompRender render = (LwCompRender)data1.get(i, COL_ACTION);
			  					LwCheckbox checkAux = (LwCheckbox)render.getTarget();
			  					if (checkAux.getState())
			  						Activator.gpsConfigData.addAccessPoint(ap);
							}
		  		 }

					ArrayList aux = getAccessPoints();
					ArrayList res = new ArrayList ();

					int inicio = ((indexGrid+1)*10)-9;
					int fin = (indexGrid+1)*10;
					if (inicio > aux.size()) {
						logger.info("No existen m\u00e1s resultados");
					} else {
						if (aux.size() > fin)
							for (int i = inicio; i <= fin; i++)
								res.add(aux.get(i-1));
						else
							for (int i = inicio; i <= aux.size(); i++)
								res.add(aux.get(i-1));

						// The page number advances only after the slice is built, so a refused
						// move leaves indexGrid unchanged.
						indexGrid = indexGrid+1;
						refreshTable(res);
					}
		 }
	 }

}
