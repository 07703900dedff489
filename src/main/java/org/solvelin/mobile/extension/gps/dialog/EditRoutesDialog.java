/*
 * Lists the user's stored routes one page at a time in a grid, and draws the ticked routes on a
 * map graphic layer as orange points joined by line segments. buildMainPanel builds the layout and
 * the grid through generateTable, then calls filterRoutes. filterRoutes queries the landmark store
 * with the FilterRoute criteria and page offset, and refreshTable rebuilds the grid model from the
 * result. Before painting, exporting, deleting or paging, the checkbox states on the visible page
 * are merged into the shared Activator.gpsConfigData route list. OK paints that list and closes;
 * Cancel restores the copy of the list taken when the panel was built.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.geom.GeometryLocator;
import org.solvelin.fmap.geom.GeometryManager;
import org.solvelin.fmap.geom.exception.CreateGeometryException;
import org.solvelin.fmap.geom.primitive.GeneralPathX;
import org.solvelin.fmap.mapcontext.MapContextLocator;
import org.solvelin.fmap.mapcontext.layers.vectorial.GraphicLayer;
import org.solvelin.fmap.mapcontext.rendering.symbols.ISymbol;
import org.solvelin.i18n.Messages;
import org.solvelin.location.AddressInfo;
import org.solvelin.location.Coordinates;
import org.solvelin.location.GeographicArea;
import org.solvelin.location.Landmark;
import org.solvelin.location.LandmarkStore;
import org.solvelin.location.Route;
import org.solvelin.mobile.extension.gps.Activator;
import org.solvelin.mobile.extension.gps.GPSCursor;
import org.solvelin.mobile.ui.awt.ImageUtils;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zaval.data.Matrix;
import org.zaval.lw.LwAdvViewMan;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwBorderPan;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCheckbox;
import org.zaval.lw.LwCompRender;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwImgRender;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwScrollPan;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.event.LwActionListener;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwVCLEvent;
import org.zaval.lw.grid.LwEditorProvider;
import org.zaval.lw.grid.LwGrid;
import org.zaval.lw.grid.LwGridCaption;

/**
 * The fields userStore, filterRoute, grid, span3, numRows, data1 and auxList are only set by
 * buildMainPanel, so every handler and public drawing method depends on buildMainPanel having run
 * first.
 */
public class EditRoutesDialog extends OkCancelDialog {
	private static final Logger logger = LoggerFactory.getLogger(EditRoutesDialog.class);
	/**
	 * Grid column indices, also used to read rows of data1; COL_HIDE_ID stores the route
	 * identifier as a String, which handlers parse back with Integer.parseInt.
	 */
	public final static int COL_NAME = 0;
	public final static int COL_ACTION = 1;
	public final static int COL_EDIT = 2;
	public final static int COL_HIDE_ID = 3;

	private GeometryManager gm = GeometryLocator.getGeometryManager();

	private GraphicLayer grf;
	private MapControl canvas;

	private GeneralPathX gpx = new GeneralPathX();

	/**
	 * Static, so every instance shares it; each buildMainPanel call reassigns it from the config
	 * data.
	 */
	private static LandmarkStore userStore = null;

	private EditRouteDialog editRouteDialog;
	private EditRoutesImportDialog editRoutesImportDialog;
	private EditRoutesExportDialog editRoutesExportDialog;
	private EditRoutesFilterDialog editRoutesFilterDialog;

	/**
	 * coordinate1/2 hold the longitude and latitude of the landmark being drawn and coordinate3/4
	 * those of the previous one; a previous value of exactly 0.0 means there is no predecessor, so
	 * no segment is drawn.
	 */
	private double coordinate1 = 0.0;
	private double coordinate2 = 0.0;
	private double coordinate3 = 0.0;
	private double coordinate4 = 0.0;
	/**
	 * Identifier of the route being drawn, used to tag its graphics; -1 until the first route is
	 * painted.
	 */
	private int routeid = -1;
	private Geometry point = null;

	/**
	 * Prefix for graphic tags: route 7 is tagged "routepoint7", so removeGraphics can erase one
	 * route's points and lines together.
	 */
	private String pointmark = "routepoint";

	private ISymbol simbolo;
	/**
	 * Indices returned by grf.addSymbol in the constructor and reused for every point and line
	 * drawn.
	 */
	private int symbolId;
	private int lineSymbolId;
	private static Color ROUTE_COLOR = Color.ORANGE;

	private Geometry geom_route = null;

	private Matrix data1;
	private LwGrid grid;

	private org.solvelin.location.Route[] exportRoutes;
	private LwLabel numRows;
	protected int totalConsulta;
	private LwScrollPan span3;

	private int filas;
	private int screenHeight;
	private int screenWidth;

	private FilterRoute filterRoute;
	/**
	 * Snapshot of the shown-route list, taken in buildMainPanel and again after a delete; Cancel
	 * puts it back so checkbox changes are discarded.
	 */
	private ArrayList auxList;

	/**
	 * Tracks the toggle-all state of the eye column caption; refreshTable resets it to false on
	 * every reload.
	 */
	boolean allAction = false;

	/**
	 * Registers the orange point and curve symbols on the layer once per dialog; the stored ids
	 * are what drawPoint and drawLine pass to addGraphic.
	 */
	public EditRoutesDialog(BundleContext bc, GraphicLayer grf, MapControl canvas) {
		super(false, bc);
		this.grf = grf;
		this.canvas = canvas;

		simbolo = MapContextLocator.getSymbolManager().createSymbol(
				Geometry.TYPES.POINT, ROUTE_COLOR);
		symbolId = grf.addSymbol(simbolo);
		lineSymbolId = grf.addSymbol(MapContextLocator.getSymbolManager().createSymbol(
				Geometry.TYPES.CURVE, ROUTE_COLOR));

	}

	/**
	 * OK goes through paintRoutes, which also commits the checkbox states into the route list;
	 * Cancel restores auxList instead, so nothing ticked since the snapshot survives.
	 */
	public void actionPerformed(Object src, Object data) {
		if (src == this.getOkButton()) {
			paintRoutes();
			WindowManager.getInstance().closeActivePanel();
		} else if (src == this.getCancelButton()) {
			Activator.gpsConfigData.setRoutesList(auxList);
			WindowManager.getInstance().closeActivePanel();
		}
	}

	/**
	 * Erases every route currently in the list, rebuilds the list from the checkboxes, then draws
	 * each route. For landmarks A, B, C it draws points A, B, C and segments B–A and C–B, tagging
	 * all of them with the route's identifier.
	 */
	public void paintRoutes() {
		clearAllRoutesOfScreen();

		ArrayList temp = getRoutesSelected();
		for (int i = 0; i < temp.size(); i++) {

			// Once a route has been painted, clears the previous point so the first landmark of
			// this route is not joined to the last landmark of the one before.
			if (routeid != -1) {
				coordinate3 = 0.0;
				coordinate4 = 0.0;
			}

			
			org.solvelin.location.Route r = (org.solvelin.location.Route) temp.get(i);
			if (r!=null){
			routeid = r.getIdentifier();
			Landmark[] lands = r.getGeometry();

				for (int j = 0; j < lands.length; j++) {
					coordinate1 = lands[j].getQualifiedCoordinates()
							.getLongitude();
					coordinate2 = lands[j].getQualifiedCoordinates()
							.getLatitude();
					drawPoint(coordinate1, coordinate2);

					// Skipped for the first landmark of a route, and for any landmark after one
					// whose longitude or latitude is exactly 0.0.
					if (coordinate3 != 0.0 && coordinate4 != 0.0) {
						drawLine(coordinate1, coordinate2, coordinate3,
								coordinate4);
					}
					coordinate3 = coordinate1;
					coordinate4 = coordinate2;
				}
				System.out.println("Route painted!");
				// The refresh runs once per route, after all of its points and segments have been
				// added.
				canvas.refreshAcetate();
			}
		}
	}

	/**
	 * Commits any pending cell edit, then handles each row of the visible page. The route is
	 * removed from the list and its graphics erased, then re-added only if its box is ticked.
	 * Routes on other pages keep their list entries. The returned object is the shared list
	 * itself, not a copy.
	 */
	public ArrayList getRoutesSelected() {
		grid.stopEditing(false);
		for (int i = 0; i < data1.getRows(); i++) {

			// getRoute yields null if the store lookup fails, and such rows are left out of the
			// list update.
			org.solvelin.location.Route r = getRoute(Integer.parseInt((String) data1
					.get(i, COL_HIDE_ID)));

			if (r != null) {

				// Update the list of routes shown on the map
				Activator.gpsConfigData.deleteRoute(r);
				// Ticked routes are erased here too; they reappear only when paintRoutes redraws
				// them.
				grf.removeGraphics(pointmark + r.getIdentifier());

				LwCompRender render = (LwCompRender) data1.get(i, COL_ACTION);
				LwCheckbox checkAux = (LwCheckbox) render.getTarget();

				if (checkAux.getState())
					Activator.gpsConfigData.addRoute(r);
			}
		}

		return Activator.gpsConfigData.getRoutesList();
	}

	/**
	 * Removes the graphics of every route in the shared list, without changing the list itself.
	 */
	public void clearAllRoutesOfScreen() {

		ArrayList aux = Activator.gpsConfigData.getRoutesList();
		for (int k = 0; k < aux.size(); k++) {
			org.solvelin.location.Route temp = (org.solvelin.location.Route) aux.get(k);
			grf.removeGraphics(pointmark + temp.getIdentifier());

		}
		canvas.refreshAcetate();
	}

	/**
	 * Converts longitude/latitude to view coordinates with GPSCursor.toView and adds a point
	 * tagged with the current routeid; if geometry creation fails the point is skipped and the
	 * error printed.
	 */
	public void drawPoint(double longitude, double latitude) {
		try {
			Point2D p = GPSCursor.toView(canvas, longitude, latitude);
			point = gm.createPoint(p.getX(), p.getY(), Geometry.SUBTYPES.GEOM2D);
			grf.addGraphic(pointmark + routeid, point, symbolId);
			canvas.refreshAcetate();
		} catch (CreateGeometryException e) {
			System.out.println("While creating routepoint flag: "
					+ e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Builds a two-vertex path from (x1, y1) to (x2, y2) in view coordinates. A fresh GeneralPathX
	 * is made on each call so earlier segments are not carried into this curve.
	 */
	public void drawLine(double x1, double y1, double x2, double y2) {

		gpx = new GeneralPathX();
		Point2D p1 = GPSCursor.toView(canvas, x1, y1), p2 = GPSCursor.toView(canvas, x2, y2);
		gpx.moveTo(p1.getX(), p1.getY());
		gpx.lineTo(p2.getX(), p2.getY());

		// Any exception here, not only geometry creation, skips this segment.
		try {
			geom_route = gm.createCurve(gpx, Geometry.SUBTYPES.GEOM2D);
			grf.addGraphic(pointmark + routeid, geom_route, lineSymbolId);
			canvas.refreshAcetate();
		} catch (Exception e) {
			System.out.println("While creating routeline flag: "
					+ e.getMessage());
			e.printStackTrace();
		}
	}

	public LwPanel buildMainPanel() {

		// A new FilterRoute is created each time, so filters and paging start from their defaults
		// whenever the panel is built.
		userStore = Activator.gpsConfigData.getLandmarkStore();
		filterRoute = new  FilterRoute();
		// Cloned so later edits to the shared list do not alter the snapshot that Cancel restores.
		auxList =(ArrayList) Activator.gpsConfigData.getRoutesList().clone();
		
		LwConstraints textFieldConstraints = DialogConstants
				.getTextFieldConstraints();
		LwConstraints labelConstraints = DialogConstants.getLabelConstraints();
	
		LwLabel listResultLabel = DialogConstants.getDefaultLabel(Messages
				.getText("RouteDialog.filter.results"));
		LwLabel listOptionsLabel = DialogConstants.getDefaultLabel(Messages
				.getText("RouteDialog.options"));
	
	
		LwPanel general = new LwPanel();
		general.setLwLayout(new LwBorderLayout());
	
		// TITLE
		LwPanel title = new LwPanel();
		title.setLwLayout(new LwGridLayout(1, 1));
		title.add(labelConstraints, DialogConstants.getDefaultLabel(Messages
				.getText("RouteDialog.list.title")));
		general.add(LwBorderLayout.NORTH, title);
	
		LwPanel responsePanel = new LwPanel();
		responsePanel.setLwLayout(new LwGridLayout(3, 1, 1));
	
		LwPanel listPanel = new LwPanel();
		listPanel.setLwLayout(new LwBorderLayout());
	
		LwPanel optionsPanel = new LwPanel();
		optionsPanel.setLwLayout(new LwBorderLayout());
	
		// GRID RESULTS
		LwPanel leftPanel = new LwPanel();
		leftPanel.setLwLayout(new LwGridLayout(2, 1));
		leftPanel.add(labelConstraints, DialogConstants.getDefaultLabel(Messages
				.getText("RouteDialog.listing")));
	
		// generateTable also assigns data1, which the caption and editor handlers read.
		grid = generateTable();
		span3 = new LwScrollPan(grid);
		span3.getViewMan(true).setBorder("br.plain");
		leftPanel.add(textFieldConstraints, span3);
	
		// OPTIONS
		LwPanel centerPanel = new LwPanel();
		centerPanel.setLwLayout(new LwGridLayout(1, 5));
	
		// Create the buttons of the bottom panel.
	
		LwButton importButton = new LwButton(Messages
				.getText("RouteDialog.importbutton"));
		Dimension size = importButton.getPreferredSize();
		importButton.setSize(size.width, size.height);
		LwAdvViewMan importViewMan = new LwAdvViewMan();
		importViewMan.put("bt.on", LwToolkit.getView("br.raised"));
		importViewMan.put("bt.off", LwToolkit.getView("br.sunken"));
		// The import and filter dialogs get this dialog so they can act on it; export and delete
		// act on the current selection instead.
		importButton.addActionListener(new showImportDialog(this));
		importButton.setViewMan(importViewMan);
	
		LwButton exportButton = new LwButton(Messages
				.getText("RouteDialog.exportbutton"));
		size = exportButton.getPreferredSize();
		exportButton.setSize(size.width, size.height);
		LwAdvViewMan exportViewMan = new LwAdvViewMan();
		exportViewMan.put("bt.on", LwToolkit.getView("br.raised"));
		exportViewMan.put("bt.off", LwToolkit.getView("br.sunken"));
		exportButton.addActionListener(new showExportDialog());
		exportButton.setViewMan(exportViewMan);
	
		LwButton filterButton = new LwButton(Messages
				.getText("RouteDialog.filterbutton"));
		size = filterButton.getPreferredSize();
		filterButton.setSize(size.width, size.height);
		LwAdvViewMan filterViewMan = new LwAdvViewMan();
		filterViewMan.put("bt.on", LwToolkit.getView("br.raised"));
		filterViewMan.put("bt.off", LwToolkit.getView("br.sunken"));
		filterButton.addActionListener(new showFilterDialog(this));
		filterButton.setViewMan(filterViewMan);
	
		LwButton deleteButton = new LwButton(Messages
				.getText("RouteDialog.deletebutton"));
		size = deleteButton.getPreferredSize();
		deleteButton.setSize(size.width, size.height);
		LwAdvViewMan deleteViewMan = new LwAdvViewMan();
		deleteViewMan.put("bt.on", LwToolkit.getView("br.raised"));
		deleteViewMan.put("bt.off", LwToolkit.getView("br.sunken"));
		deleteButton.addActionListener(new deleteEvent());
		deleteButton.setViewMan(deleteViewMan);
	
		LwButton followButton = new LwButton(Messages
				.getText("RouteDialog.followbutton"));
		size = followButton.getPreferredSize();
		followButton.setSize(size.width, size.height);
		LwAdvViewMan followViewMan = new LwAdvViewMan();
		followViewMan.put("bt.on", LwToolkit.getView("br.raised"));
		followViewMan.put("bt.off", LwToolkit.getView("br.sunken"));
		followButton.addActionListener(new followEvent());
		followButton.setViewMan(followViewMan);
	
		centerPanel.add(textFieldConstraints, importButton);
		centerPanel.add(textFieldConstraints, exportButton);
		centerPanel.add(textFieldConstraints, filterButton);
		centerPanel.add(textFieldConstraints, deleteButton);
		centerPanel.add(textFieldConstraints, followButton);
	
		// Compose the panels
	
		listPanel.add(LwBorderLayout.CENTER, leftPanel);
		// getGridCommand creates numRows, which setInfoGrid writes to during the filterRoutes call
		// below.
		listPanel.add(LwBorderLayout.SOUTH, this.getGridCommand());
	
		optionsPanel.add(LwBorderLayout.CENTER, centerPanel);
	
		responsePanel.add(new LwBorderPan(listResultLabel, listPanel));
		responsePanel.add(new LwBorderPan(listOptionsLabel, optionsPanel));
	
		general.add(LwBorderLayout.CENTER, responsePanel);
		
		// Filter routes with initials values
		filterRoutes();
		
		return general;
	}

	/**
	 * Starts from an empty 0×4 matrix that refreshTable later replaces. The caption reacts only to
	 * clicks on the eye column, and the custom editor provider handles clicks on cells.
	 */
	public LwGrid generateTable() {

		data1 = new Matrix(0, 4);
		LwGrid newGrid = new LwGrid(data1);

		LwGridCaption caption = new LwGridCaption(newGrid) {

			public void mousePressed(LwMouseEvent event) {
				int col = getCaptionAt(event.getX(), event.getY());
				switch (col) {
				case COL_ACTION:

					// The first click ticks every row on the page. The next unticks them all and
					// also clears the follow list.
					allAction = !allAction;
					setChecksValue(allAction, COL_ACTION);
					if (!allAction) {
						setChecksValue(false, COL_ACTION);
						Activator.gpsConfigData.clearFollowRoutes();
					}
					break;

				}
				grid.repaint();
			}

			public void setChecksValue(boolean value, int col) {

				for (int i = 0; i < data1.getRows(); i++) {
					LwCompRender render = (LwCompRender) data1.get(i, col);
					LwCheckbox checkbox = (LwCheckbox) render.getTarget();
					checkbox.setState(value);

				}
				// Re-applying the model makes the grid show the changed checkbox states.
				grid.setModel(data1);
			}

		};

		LwImgRender openEyeImage = new LwImgRender(ImageUtils.getResourceImage(
				getBundle(), "open_eye"), 3);

		LwImgRender pencilImage = new LwImgRender(ImageUtils.getResourceImage(
				getBundle(), "pencil"), 3);

		caption.putTitle(COL_NAME, Messages.getText("RouteDialog.tabletitle"));
		caption.putTitle(COL_ACTION, openEyeImage);
		caption.putTitle(COL_EDIT, pencilImage);

		newGrid.setColWidth(COL_NAME, 250);
		newGrid.setColWidth(COL_ACTION, 30);
		newGrid.setColWidth(COL_EDIT, 40);
		// Zero width hides the identifier column while keeping its value for lookups.
		newGrid.setColWidth(COL_HIDE_ID, 0);

		newGrid.add(LwGrid.TOP_CAPTION_EL, caption);
		newGrid.setEditorProvider(new LwCustomEditorProvider());
		return newGrid;
	}

	/**
	 * Wraps the checkbox in an LwCompRender so the grid can draw it as a cell value.
	 */
	private LwCompRender getCheckToGrid(boolean checked) {

		LwCheckbox checkbox = new LwCheckbox();
		checkbox.setState(checked);
		LwCompRender render = new LwCompRender(checkbox);
		return render;
	}

	private LwCompRender getButton() {

		LwButton editButton = new LwButton(Messages
				.getText("RouteDialog.tableedit"));
		editButton.setPSSize(40, 21);
		LwCompRender render = new LwCompRender(editButton);
		return render;
	}

	/**
	 * The row count is the smaller of r.length and the page size: with a page size of 10, 4
	 * results give 4 rows. Each row gets the name, a checkbox ticked when the config data reports
	 * the route as painted, an edit button and the identifier as a String.
	 */
	public void refreshTable(org.solvelin.location.Route[] r) {

		// REFRESH TABLE
		allAction=false;
			
		if (r.length<filterRoute.getNumberResultsFilter())
		{
			data1=new Matrix(r.length,4);
			filas=r.length;
		}else
		{
			data1=new Matrix(filterRoute.getNumberResultsFilter() ,4);
			filas=filterRoute.getNumberResultsFilter();
		}
		
	
		for (int i = 0; i < data1.getRows(); i++) {
			
			if (i<r.length)
				data1.put(i, COL_NAME, r[i].getName());
			
			for (int j = 1; j < data1.getCols(); j++) {

				if (j == COL_ACTION) {
					data1.put(
							i,
							j,
							getCheckToGrid(Activator.gpsConfigData.isPainted(r[i]
									.getIdentifier())));
				} else if (j == COL_EDIT) {
					data1.put(i, j, getButton());
				} else {
					data1.put(i, j, String.valueOf(r[i].getIdentifier()));
				}
			}
		}
		
		grid.setModel(data1);
		setInfoGrid(data1.getRows());

		// Set size grid to refresh in screen
		int longitudTabla = 30 + 21 * filas + 20 + 220;
		screenWidth = Activator.gpsConfigData.getScreenWidth();
		screenHeight = Activator.gpsConfigData.getScreenHeight();

		if (screenWidth < 324 && screenHeight < longitudTabla) {
			span3.setPSSize(screenWidth - 25, screenHeight - 220);
		} else if (screenWidth < 324) {
			span3.setPSSize(screenWidth - 25, longitudTabla - 220);
		} else if (screenHeight < longitudTabla) {
			span3.setPSSize(344, screenHeight - 220);
		}
	}

	/**
	 * Shows the first row, last row and total of the page. At offset 10 with 10 rows it shows 11,
	 * 20 and totalConsulta; with no rows the first value is 0 and the last equals the offset.
	 */
	public void setInfoGrid(int num)
	{
		int indexGridIni = 0;
		
		if (num!=0)
			indexGridIni = filterRoute.getIndexGridFilter()+1;
		
		int indexGridFin = filterRoute.getIndexGridFilter()
				+ num;
		
		numRows.setText(Messages.getText("RouteDialog.infogrid1") + " "
				+ indexGridIni + " "
				+ Messages.getText("RouteDialog.infogrid2") + " "
				+ indexGridFin + " "
				+ Messages.getText("RouteDialog.infogrid3") + " "
				+ totalConsulta);
	}

	public LwPanel getGridCommand() {
		LwPanel gridCommand = new LwPanel();
		gridCommand.setLwLayout(new LwBorderLayout());

		LwPanel gridButtons = new LwPanel();
		gridButtons.setLwLayout(new LwGridLayout(1, 3));

		numRows = new LwLabel();
		numRows.getTextRender().setFont(
				DialogConstants.getDefaultFont());
		numRows.setForeground(Color.BLUE);

		gridButtons.add(numRows);

		LwButton lessPag = new LwButton(Messages.getText("RouteDialog.gridcommandbuttonprevious"));

		lessPag.addActionListener(new lessPagEvent());

		gridButtons.add(lessPag);

		LwButton morePag = new LwButton(Messages.getText("RouteDialog.gridcommandbuttonnext"));

		morePag.addActionListener(new morePagEvent());

		gridButtons.add(morePag);
		gridCommand.add(LwBorderLayout.EAST, gridButtons);

		return gridCommand;
	}

	/**
	 * Runs the same criteria twice: once for the current page of routes and once for the total
	 * count, which the paging handlers compare against. If either call throws, the error is logged
	 * and refreshTable is skipped, so the grid keeps its previous contents.
	 */
	public void filterRoutes() {
		// GET FILTERED ROUTES
		Route[] resultset = new Route[0];

		try {

			resultset = userStore.getRoutes(filterRoute.getGAreaFilter(),
					filterRoute.getAddressInfoFilter(),
					filterRoute.getNameFilter(),
					filterRoute.getDescFilter(),
					filterRoute.getAuthorFilter(),
					filterRoute.getCatFilter(),
					filterRoute.getCoordFilter(),
					filterRoute.getNumberResultsFilter(),
					filterRoute.getIndexGridFilter(),
					filterRoute.getSortOrderFilter(),
					filterRoute.getSortFieldFilter());

			// Total number of routes matching the query
			totalConsulta = userStore.getCountRoutes(
					filterRoute.getGAreaFilter(),
					filterRoute.getAddressInfoFilter(),
					filterRoute.getNameFilter(),
					filterRoute.getDescFilter(),
					filterRoute.getAuthorFilter(),
					filterRoute.getCatFilter(),
					filterRoute.getCoordFilter(),
					filterRoute.getNumberResultsFilter(),
					filterRoute.getIndexGridFilter(),
					filterRoute.getSortOrderFilter(),
					filterRoute.getSortFieldFilter());

			refreshTable(resultset);

		} catch (Exception e) {
			logger.error("Error with the landmarkStore or filtering the waypoints");
			e.printStackTrace();
		}

	}

	/**
	 * Supplies the cell behaviour of the grid: eye cells toggle their checkbox, edit cells open
	 * the route editor, and any other cell gets no editor.
	 */
	class LwCustomEditorProvider implements LwEditorProvider {

		public LwComponent getEditor(int r, int c, Object value) {

			// The checkbox is flipped as soon as the editor is requested, so one click changes the
			// state without further input.
			if (c == COL_ACTION) {

				LwCompRender render = (LwCompRender) (value);
				LwCheckbox checkAux = (LwCheckbox) render.getTarget();
				checkAux.setState(!checkAux.getState());

				return checkAux;
			} else if (c == COL_EDIT) {
				// Returns null after opening the route editor, so the edit cell never enters an
				// editing state.
				Activator.gpsConfigData.clearAddWaypointsList();
				showEvent(r);
				return null;

			}

			return null;
		}

		public Object fetchEditedValue(int r, int c, Object data,
				LwComponent editor) {
			Object res;

			if (c == COL_ACTION) {

				// Wraps the edited checkbox in a new render so the cell again holds an
				// LwCompRender, as the other handlers cast it.
				LwCompRender render = new LwCompRender(editor);
				res = render;
			} else {
				res = data;
			}

			return res;
		}

		/**
		 * Every event starts an edit, which is what lets a single click flip a checkbox or open
		 * the editor.
		 */
		public boolean shouldStartEdit(int row, int col, LwVCLEvent e) {

			return true;
		}
	}

	/**
	 * Returns null when the store throws, after printing the stack trace.
	 */
	private org.solvelin.location.Route getRoute(int identifier) {
		org.solvelin.location.Route found = null;
		try {
			found = userStore.getRoute(identifier);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}

	/**
	 * Loads the route from the row's hidden identifier and opens the single-route editor, passing
	 * this dialog as its parent.
	 */
	public void showEvent(int rows)
	{
		org.solvelin.location.Route editroute = getRoute(Integer.parseInt((String) data1.get(rows, COL_HIDE_ID)));
		
		editRouteDialog = new EditRouteDialog (bc, null,this);
		editRouteDialog.setEditRoute(editroute);
		editRouteDialog.showDialog();
	}

	
	class showImportDialog implements LwActionListener {
	
		private EditRoutesDialog erdImport;

		public showImportDialog(EditRoutesDialog erd) {
			this.erdImport = erd;
		}

		public void actionPerformed(Object src, Object data) {
	
			editRoutesImportDialog = new EditRoutesImportDialog(bc, erdImport);
			editRoutesImportDialog.showDialog();
		}
	}

	
	class showExportDialog implements LwActionListener {
		public void actionPerformed(Object src, Object data) {

			// Sets exportRoutes as a side effect; this also merges the page's checkboxes into the
			// route list and erases that page's graphics.
			getRoutestoExport();

			if (exportRoutes != null) {
				editRoutesExportDialog = new EditRoutesExportDialog(bc,
						exportRoutes);
				editRoutesExportDialog.showDialog();
			} else {
				String msg = Messages
						.getText("NoElementsToExportSelected");
				MessageBox.showDialog(false, bc, msg, null,
						4, 7);
			}
		}
	}

	class showFilterDialog implements LwActionListener {
		private EditRoutesDialog erdFilter;

		public showFilterDialog(EditRoutesDialog erd) {
			this.erdFilter = erd;
		}

		public void actionPerformed(Object src, Object data) {
			// Commits any pending checkbox edit before the filter dialog opens.
			grid.stopEditing(false);
			editRoutesFilterDialog = new EditRoutesFilterDialog(bc, erdFilter);
			// Called before showDialog, presumably so the filter dialog starts from its current
			// settings.
			editRoutesFilterDialog.setPreviusValues();
			editRoutesFilterDialog.showDialog();
		}
	}

	/**
	 * Fill exportRoutes with the selected routes. When none are selected, it is null.
	 */
	public void getRoutestoExport() {

		// getRoutesSelected returns the whole shown-route list, so routes ticked on earlier pages
		// are exported too.
		ArrayList routes = getRoutesSelected();

		if (routes.size() > 0) {
			exportRoutes = new org.solvelin.location.Route[routes.size()];

			for (int i = 0; i < routes.size(); i++)
				exportRoutes[i] = (org.solvelin.location.Route) routes.get(i);
		} else
			exportRoutes = null;
	}

	/**
	 * Deletes every route in the shown-route list, including routes ticked on other pages, after
	 * removing any of them from the follow list. Routes are deleted from the store by name. A
	 * failure is logged and the loop moves on to the next route.
	 */
	class deleteEvent implements LwActionListener {
		int routesToDelete = 0;

		public void actionPerformed(Object src, Object data) {

			ArrayList routes = getRoutesSelected();

			routesToDelete = routes.size();

			for (int i = 0; i < routes.size(); i++) {
				try {
					org.solvelin.location.Route r = (org.solvelin.location.Route) routes.get(i);
					if (Activator.gpsConfigData.isFollowed(r.getIdentifier()))
						Activator.gpsConfigData.deleteRouteToFollow(r
								.getIdentifier());
					userStore.deleteRoute(r.getName());
					logger.debug("Route Deleted!");

				} catch (Exception e) {
					logger.debug(e.getMessage());
					e.printStackTrace();
				}
			}

			// The list is emptied and the page reloaded; paintRoutes below then rebuilds the list
			// from the reloaded page's checkboxes.
			Activator.gpsConfigData.clearRoutesList();
			filterRoutes();

			if (routesToDelete == 0) {
				String msg = Messages
						.getText("NoFileDeleteDialog.empty");
				MessageBox.showDialog(false, bc, msg, null,
						4, 7);
			} else {
				routesToDelete = 0;
			}
			
			// Retakes the snapshot so a later Cancel cannot restore deleted routes.
			auxList = (ArrayList)Activator.gpsConfigData.getRoutesList().clone();

			paintRoutes();
		}
	}

	/**
	 * Replaces the follow list with the routes ticked on the visible page only; ticks on other
	 * pages are ignored.
	 */
	class followEvent implements LwActionListener {
		public void actionPerformed(Object src, Object data) {

			Activator.gpsConfigData.clearFollowRoutes();

			for (int i = 0; i < data1.getRows(); i++) {

				org.solvelin.location.Route r = getRoute(Integer.parseInt((String) data1.get(i,
						COL_HIDE_ID)));

				LwCompRender render = (LwCompRender) data1.get(i, COL_ACTION);
				LwCheckbox checkAux = (LwCheckbox) render.getTarget();
				if (checkAux.getState())
					Activator.gpsConfigData.addFollowRoute(r);
			}
		}
	}

	/**
	 * Merges the page's ticks into the route list, as getRoutesSelected does, then moves the
	 * offset back by one page. At offset 10 with size 10 it reloads from 0. At offset 0 the offset
	 * becomes -10, is reset to 0, and no reload happens.
	 */
	class lessPagEvent implements LwActionListener {
		public void actionPerformed(Object src, Object data) {

			grid.stopEditing(false);
			for (int i = 0; i < data1.getRows(); i++) {

				org.solvelin.location.Route r = getRoute(Integer.parseInt((String) data1
						.get(i, COL_HIDE_ID)));

				if (r != null) {

					// Update the list of routes shown on the map
					Activator.gpsConfigData.deleteRoute(r);
					grf.removeGraphics(pointmark + r.getIdentifier());

					LwCompRender render = (LwCompRender) data1.get(i, COL_ACTION);
					LwCheckbox checkAux = (LwCheckbox) render.getTarget();

					if (checkAux.getState())
						Activator.gpsConfigData.addRoute(r);
				}
			}

			filterRoute.setIndexGridFilter(filterRoute.getIndexGridFilter()
					- filterRoute.getNumberResultsFilter());
			
			if (filterRoute.indexGrid<0)
			{
				filterRoute.setIndexGridFilter(0);
				logger.info("No existen resultados anteriores");
			}else
			{
				filterRoutes();
			}
		}
	}

	
	/**
	 * Merges the page's ticks into the route list, then advances by one page only if rows remain.
	 * With size 10 and a total of 25, offset 10 moves to 20, while offset 20 stays because 30 ≥
	 * 25.
	 */
	class morePagEvent implements LwActionListener {
		public void actionPerformed(Object src, Object data) {

			grid.stopEditing(false);

			for (int i = 0; i < data1.getRows(); i++) {

				org.solvelin.location.Route r = getRoute(Integer.parseInt((String) data1
						.get(i, COL_HIDE_ID)));

				if (r != null) {

					// Update the list of routes shown on the map
					Activator.gpsConfigData.deleteRoute(r);
					grf.removeGraphics(pointmark + r.getIdentifier());

					LwCompRender render = (LwCompRender) data1.get(i, COL_ACTION);
					LwCheckbox checkAux = (LwCheckbox) render.getTarget();

					if (checkAux.getState())
						Activator.gpsConfigData.addRoute(r);
				}
			}

			int indexAux = filterRoute.getIndexGridFilter()
					+ filterRoute.getNumberResultsFilter();
			
			if (indexAux>=totalConsulta)
			{
				logger.info("No existen más resultados");
			}else
			{
				filterRoute.setIndexGridFilter(indexAux);
				filterRoutes();
			}
		}
	}

	public String getTitle() {
		return Messages.getText("RouteDialog.title");
	}

	public LwGrid getGrid() {
		return grid;
	}
	
	
	public FilterRoute getFilterRoute() {
		return filterRoute;
	}

	/**
	 * Holds the query criteria and paging state that filterRoutes passes unchanged to the landmark
	 * store. Defaults are a page size of 10 starting at offset 0.
	 */
	public  static class FilterRoute  
	{	
			
		private GeographicArea areaFilter = null;
		private AddressInfo addressFilter = null;
		private String nameFilter = null;
		private String descriptionFilter = null;
		private String authorFilter = null;
		private String catFilter = null;
		private Coordinates coord = null;
		/**
		 * Page size: the limit passed to the store, the cap on grid rows and the step used by the
		 * paging buttons.
		 */
		private int maxNumberOfResults = 10;
		/**
		 * Offset of the first row of the page within the full result; lessPagEvent also reads it
		 * directly.
		 */
		private int indexGrid = 0;
		private int sortOrder = 102;
		private int sortField = 50;


		public void setGAreaFilter(GeographicArea area)
		{
			areaFilter = area;
		}
		
		public GeographicArea getGAreaFilter()
		{
			return areaFilter;
		}
		
		public void setAddressInfoFilter(AddressInfo adress)
		{
			addressFilter = adress;
		}
		
		public AddressInfo getAddressInfoFilter()
		{
			return addressFilter;
		}

		public void setNameFilter(String name)
		{
			nameFilter = name;
		}
		
		public String getNameFilter()
		{
			return nameFilter;
		}
	
		public void setDescFilter(String desc)
		{
			descriptionFilter = desc;
		}
	
		public String getDescFilter()
		{
			return descriptionFilter;
		}
	
		public void setAuthorFilter(String author)
		{
			authorFilter = author;
		}
	
		public String getAuthorFilter()
		{
			return authorFilter;
		}
	
		public void setCatFilter (String cat)
		{
			catFilter = cat;
		}
	
		public String getCatFilter ()
		{
			return catFilter;
		}
		
		public void setCoordFilter(Coordinates coordinates)
		{
			coord = coordinates;
		}
		
		public Coordinates getCoordFilter()
		{
			return coord;
		}
		
		public void setNumberResultsFilter(int numberResults)
		{
			maxNumberOfResults = numberResults;
		}
		
		public int getNumberResultsFilter()
		{
			return maxNumberOfResults;
		}
		
		public void setIndexGridFilter(int index)
		{
			indexGrid = index;
		}
		
		public int getIndexGridFilter()
		{
			return indexGrid;
		}
		
		public void setSortOrderFilter(int order)
		{
			sortOrder = order;
		}
		
		public int getSortOrderFilter()
		{
			return sortOrder;
		}

		public void setSortFieldFilter(int field)
		{
			sortField = field;
		}
		
		public int getSortFieldFilter()
		{
			return sortField;
		}
		
		/**
		 * Builds a multi-line summary of every criterion; coordinates appear as latitude,longitude
		 * when set, and the last line holds page size, offset and the two sort values.
		 */
		public String toString( )
		{
			String filter="";

			filter+= "\nnombre=" + nameFilter+"\n";
			filter+=" desc=" + descriptionFilter+"\n";
			filter+=" autor=" + authorFilter+"\n";
			filter+=" categoria=" + catFilter+"\n";
			
			if (coord!=null)
				filter+= coord.getLatitude()+","+coord.getLongitude()+"\n";
			else
				filter+= "coord=" + coord+"\n";
            
            filter+= + maxNumberOfResults + "--" + indexGrid +"\n"+sortOrder+" , "+sortField;
			
            return filter;	
		}	
	}	
}
