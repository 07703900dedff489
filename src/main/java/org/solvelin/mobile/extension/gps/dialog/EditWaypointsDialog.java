/*
 * Shows the waypoints (landmarks) of the plugin's LandmarkStore in a paged grid and keeps the
 * shared waypoint list in Activator.gpsConfigData in step with the grid's checkboxes.
 * buildMainPanel builds the widgets and then calls filterWaypoints, which queries one page plus a
 * total count and hands the page to refreshTable to rebuild the matrix. Leaving a page, exporting,
 * deleting or pressing OK first copies the current page's checkbox states into the shared list.
 * paintWaypoints then draws each listed waypoint on the graphic layer under the name
 * "waypoint"+id, which is the name later used to remove it. Cancel puts back the copy of the list
 * taken when the panel was built or after the last delete.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Vector;

import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.geom.GeometryLocator;
import org.solvelin.fmap.geom.GeometryManager;
import org.solvelin.fmap.geom.exception.CreateGeometryException;
import org.solvelin.fmap.mapcontext.MapContextLocator;
import org.solvelin.fmap.mapcontext.layers.vectorial.GraphicLayer;
import org.solvelin.fmap.mapcontext.rendering.symbols.ISymbol;
import org.solvelin.i18n.Messages;
import org.solvelin.location.Landmark;
import org.solvelin.location.LandmarkStore;
import org.solvelin.location.LocationProvider;
import org.solvelin.location.Route;
import org.solvelin.mobile.extension.gps.Activator;
import org.solvelin.mobile.extension.gps.GPSCursor;
import org.solvelin.mobile.extension.gps.FilterWaypoint;
import org.solvelin.mobile.gps.GPSResolutor;
import org.solvelin.mobile.ui.awt.ImageUtils;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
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
 * buildMainPanel must run before any paging, filtering or painting method, because it sets
 * userStore, filterWaypoint, grid, span3 and numRows.
 */
public class EditWaypointsDialog extends OkCancelDialog {

	/**
	 * Column indexes into the four-column matrix; the hidden column holds the "id+author" key from
	 * which each row's Landmark is looked up again.
	 */
	public static final int COL_NAME = 0;
	public static final int COL_ACTION = 1;
	public static final int COL_EDIT = 2;
	public static final int COL_HIDE_ID = 3;

	/**
	 * Creates the point geometries that drawPoint adds to the layer.
	 */
	private GeometryManager gm = GeometryLocator.getGeometryManager();

	private GraphicLayer grf;	
	private MapControl canvas; 
	private BundleContext bc = null;
	/**
	 * Set by paintWaypoints just before each drawPoint call, because drawPoint builds the
	 * graphic's name from it.
	 */
	private int waypointid = -1;
	private Geometry point = null;
	/**
	 * Prefix of every graphic name on the layer; removeGraphics calls build the same string, so
	 * changing it here changes all of them.
	 */
	private String pointmark = "waypoint";
	private ISymbol simbolo;
	/**
	 * Index returned by grf.addSymbol, passed with every point added to the layer.
	 */
	private int symbolId;
	/**
	 * Static and not final, so every instance shares whatever value it holds.
	 */
	private static Color WAYPOINT_COLOR  = new Color(255, 20, 147); 	// #FF1493

	// landmarkstorage for everything
	private static LandmarkStore  userStore = null;

	// dialogs
	private EditWaypointsImportDialog editWaypointsImportDialog;
	/**
	 * Each is replaced by a new dialog every time its button or cell is used.
	 */
	private EditWaypointsExportDialog editWaypointsExportDialog;
	private EditWaypointsFilterDialog editWaypointsFilterDialog;
	private EditWaypointDialog editWayPanel;

	// import/export attributes
	private Landmark[] exportLandmarks;

	// Model 
	private Matrix data1;

	//view
	private LwGrid grid;
	/**
	 * Created in getGridCommand; setInfoGrid writes the page range into it.
	 */
	private LwLabel numRows;
	/**
	 * Total matching landmarks from the last count query; morePagEvent uses it to decide whether a
	 * next page exists.
	 */
	private int totalConsulta;
	private LwScrollPan span3;
	/**
	 * Rows on the current page, used only to compute the preferred table height in refreshTable.
	 */
	private int filas ; // numero de filas de la tabla
	private int screenHeight; //obtenemos el alto
	private int screenWidth; //obtenemos el ancho


	/**
	 * Holds the filter values, page size and page start index read by both store queries.
	 */
	private FilterWaypoint filterWaypoint;
	/**
	 * Shallow copy of the shared waypoint list, restored by Cancel to undo the checkbox changes
	 * made since it was taken.
	 */
	private ArrayList auxList;
	/**
	 * Filter dialog instance that GPSResolutor already holds, if any, looked up each time the
	 * filter button is pressed.
	 */
	private EditWaypointsFilterDialog registeredFilterDialog = null;

	/**
	 * Value the checkbox caption click last applied to every row; refreshTable resets it to false
	 * for each new page.
	 */
	boolean allAction = false;



	/**
	 * Creates the waypoint point symbol once and registers it with the layer, so every waypoint
	 * drawn by this dialog uses the same symbol id.
	 */
	public EditWaypointsDialog(BundleContext bc, GraphicLayer grf, MapControl canvas) {

		super(false,bc);
		this.grf = grf;		
		this.canvas=canvas;
		this.bc = bc;

		simbolo = MapContextLocator.getSymbolManager().createSymbol(
				Geometry.TYPES.POINT,
				WAYPOINT_COLOR
		);

		symbolId = grf.addSymbol(simbolo);		

	}

	/**
	 * OK syncs and paints the checked waypoints before closing; Cancel only restores the list and
	 * does not redraw the layer.
	 */
	public void actionPerformed(Object src, Object data) {


		// ok/cancel button
		if (src == getOkButton()) {			
			paintWaypoints();
			WindowManager.getInstance().closeActivePanel();			

		} else if (src == getCancelButton()) {			
			Activator.gpsConfigData.setWaypointsList(auxList);			
			WindowManager.getInstance().closeActivePanel();			

		} 
	}

	public LwPanel buildMainPanel() {


		// Assigns the static field, so every instance of the dialog uses the store read last.
		this.userStore = Activator.gpsConfigData.getLandmarkStore();
		this.filterWaypoint = new FilterWaypoint();		
		// Snapshot taken before any checkbox change, so Cancel can put the list back as it was
		// when the dialog opened.
		this.auxList = (ArrayList)Activator.gpsConfigData.getWaypointsList().clone();
		// this layout is needed for uniform 
		// width of text fields and labels
		LwConstraints l =
			DialogConstants.getTextFieldConstraints ();
		LwConstraints l1 =
			DialogConstants.getLabelConstraints ();
		LwLabel listResultLabel = DialogConstants.getDefaultLabel( org.solvelin.i18n.Messages.getText("WaypointDialog.filter.results") );// "List of results:"				
		LwLabel listOptionsLabel = DialogConstants.getDefaultLabel( org.solvelin.i18n.Messages.getText("WaypointDialog.options"));//"Options:"	

		LwPanel general = new LwPanel ();
		general.setLwLayout (new LwBorderLayout ());
		LwPanel title = new LwPanel();
		title.setLwLayout(new LwGridLayout (1,1));
		title.add (l1,DialogConstants.getDefaultLabel( org.solvelin.i18n.Messages.getText("WaypointDialog.list.title")));
		general.add(LwBorderLayout.NORTH, title);
		// to grid title and buttons in a list title

		LwPanel resp = new LwPanel();	
		resp.setLwLayout(new LwGridLayout(3,1,1));

		LwPanel sub2 = new LwPanel();
		sub2.setLwLayout(new LwBorderLayout());

		LwPanel sub3 = new LwPanel();
		sub3.setLwLayout(new LwBorderLayout());

		// AÑADIMOS 
		LwPanel left2 = new LwPanel();
		left2.setLwLayout (new LwGridLayout (2, 1));
		left2.add(l1,DialogConstants.getDefaultLabel(org.solvelin.i18n.Messages.getText("WaypointDialog.listing")));// "Listado:"	
		// generateTable stores its grid in the field only through this assignment, while its
		// caption listener reads the field.
		grid = generateTable();
		span3 = new LwScrollPan(grid);				
		span3.getViewMan(true).setBorder("br.plain");
		left2.add(l, span3);

		LwPanel center2 = new LwPanel();
		// 4 columnas: importar, exportar, filtrar, borrar
		center2.setLwLayout (new LwGridLayout(1,4));
		// add the buttons for importing
		LwButton importButton = new LwButton(org.solvelin.i18n.Messages.getText("WaypointDialog.importbutton"));//"Importar"
		Dimension ps = importButton.getPreferredSize ();
		importButton.setSize (ps.width,ps.height);	
		// Each button gets its own view manager with raised and sunken borders for the pressed
		// states.
		LwAdvViewMan man1 = new LwAdvViewMan ();
		man1.put("bt.on", LwToolkit.getView("br.raised"));
		man1.put("bt.off", LwToolkit.getView("br.sunken"));
		importButton.addActionListener(new showImportDialog(this));				
		importButton.setViewMan(man1);

		// add the buttons for exporting
		LwButton exportButton = new LwButton(org.solvelin.i18n.Messages.getText("WaypointDialog.exportbutton"));//"Exportar"
		ps = exportButton.getPreferredSize ();
		exportButton.setSize (ps.width,ps.height);	
		LwAdvViewMan man2 = new LwAdvViewMan ();
		man2.put("bt.on", LwToolkit.getView("br.raised"));
		man2.put("bt.off", LwToolkit.getView("br.sunken"));
		exportButton.addActionListener(new showExportDialog());		
		exportButton.setViewMan(man2);

		// AÑADIMOS  opción de fitros
		LwButton filterButton = new LwButton(org.solvelin.i18n.Messages.getText("WaypointDialog.filterbutton"));//"Filtros"
		ps = filterButton.getPreferredSize ();
		filterButton.setSize (ps.width,ps.height);	
		LwAdvViewMan man3 = new LwAdvViewMan ();
		man3.put("bt.on", LwToolkit.getView("br.raised"));
		man3.put("bt.off", LwToolkit.getView("br.sunken"));
		filterButton.addActionListener(new showFilterDialog(this));		
		filterButton.setViewMan(man3);

		// para borrar
		LwButton deleteButton = new LwButton(org.solvelin.i18n.Messages.getText("WaypointDialog.deletebutton"));//"Borrar"
		ps = deleteButton.getPreferredSize ();
		deleteButton.setSize (ps.width,ps.height);	
		LwAdvViewMan man4 = new LwAdvViewMan ();
		man4.put("bt.on", LwToolkit.getView("br.raised"));
		man4.put("bt.off", LwToolkit.getView("br.sunken"));
		deleteButton.addActionListener(new deleteEvent());		
		deleteButton.setViewMan(man4);

		//Add buttons
		center2.add (l,importButton);
		center2.add (l,exportButton);
		center2.add (l, filterButton);
		center2.add (l, deleteButton);

		//AÑADIMOS OPCIONES DE PAGINACION
		sub2.add(LwBorderLayout.CENTER, left2);
		// getGridCommand creates numRows, which must exist before filterWaypoints runs at the end
		// of this method.
		sub2.add(LwBorderLayout.SOUTH, getGridCommand());
		sub3.add(LwBorderLayout.CENTER, center2);

		resp.add(new LwBorderPan (listResultLabel, sub2));
		resp.add(new LwBorderPan (listOptionsLabel, sub3));
		general.add (LwBorderLayout.CENTER, resp);			

		// Loads the first page only after the grid, scroll pane and label exist, since
		// refreshTable writes to all three.
		this.filterWaypoints();

		return general;
	}
	/**
	 * Returns an empty four-column grid; refreshTable later replaces its model with a new matrix
	 * for each page.
	 */
	public LwGrid generateTable(){

		//model
		data1 = new Matrix(0, 4);

		// view 
		LwGrid grid1 = new LwGrid(data1);

		// Select Table
		LwGridCaption caption1 = new LwGridCaption(grid1){
			// Only a click on the checkbox column's caption does anything: it flips allAction and
			// applies it to every row on the page.
			public void mousePressed(LwMouseEvent event){
				int col = getCaptionAt (event.getX(),event.getY());
				switch (col) {
				case COL_ACTION:
					allAction = !allAction;									
					setChecksValue(allAction, COL_ACTION);
					break;
				default:
					break;
				}
				grid.repaint();

			}
			// Reaches into each row's renderer to set its checkbox, then sets the model again so
			// the grid picks up the changed states.
			public void setChecksValue(boolean value, int col){

				for(int i=0; i < data1.getRows(); i++){
					LwCompRender render = (LwCompRender)data1.get(i, col);
					LwCheckbox check = (LwCheckbox)render.getTarget();
					check.setState(value);
				}				
				grid.setModel(data1);			
			}
		};

		LwImgRender image1 = new LwImgRender(ImageUtils.getResourceImage(getBundle(),"open_eye"),3);
		LwImgRender image2 = new LwImgRender(ImageUtils.getResourceImage(getBundle(),"pencil"),3);

		caption1.putTitle(COL_NAME,org.solvelin.i18n.Messages.getText("WaypointDialog.tabletitle"));
		caption1.putTitle(COL_ACTION,image1);
		caption1.putTitle(COL_EDIT,image2);

		// A width of 0 hides the "id+author" key column while keeping the key in the matrix.
		grid1.setColWidth(COL_NAME, 280);
		grid1.setColWidth(COL_ACTION, 30);
		grid1.setColWidth(COL_EDIT, 40);
		grid1.setColWidth(COL_HIDE_ID, 0);

		grid1.add (LwGrid.TOP_CAPTION_EL,caption1);
		// This provider toggles checkboxes and opens the edit dialog when a cell is clicked.
		grid1.setEditorProvider(new LwCustomEditorProvider());

		return grid1;
	}

	/**
	 * Wraps a checkbox in a renderer, so the matrix holds the renderer and the checkbox is reached
	 * through getTarget.
	 */
	private LwCompRender getCheckToGrid(boolean checked){

		LwCheckbox check = new LwCheckbox();
		check.setState(checked);		
		LwCompRender render = new LwCompRender(check);
		return render;
	}

	private LwCompRender getButton(){

		LwButton t = new LwButton(org.solvelin.i18n.Messages.getText("WaypointDialog.tableedit"));
		// The 21-pixel height is the per-row value used in refreshTable's table height.
		t.setPSSize(40, 21);
		LwCompRender render = new LwCompRender(t);
		return render;
	}

	/**
	 * Rebuilds the matrix for one page of landmarks, updates the range label and shrinks the
	 * scroll pane's preferred size to fit small screens; errors are logged and the method stops.
	 */
	public void refreshTable(Landmark [] lan) {

		allAction = false;

		try{

			// Model
			if(lan != null){
				// Row count is the smaller of the result length and the page size; for example 7
				// results with a page size of 10 give 7 rows.
				if(lan.length < filterWaypoint.getNumberResultsFilter()){
					data1 = new Matrix(lan.length, 4);
					filas = lan.length;
				}else{
					data1 = new Matrix(filterWaypoint.getNumberResultsFilter(), 4);
					filas = filterWaypoint.getNumberResultsFilter();
				}
			}
			// With a non-null array the row count never exceeds lan.length, so every row gets a
			// name and a key.
			for(int i=0; i < data1.getRows(); i++){

				if(i < lan.length){
					data1.put(i,COL_NAME,lan[i].getName());
				}				

				// Column 0 is filled above, so this loop starts at 1 and fills the checkbox, edit
				// button and hidden key.
				for(int j=1; j < data1.getCols(); j++){
					// column check
					if(j == COL_ACTION){
						// A row starts checked when the landmark's identifier is reported as
						// painted by the shared config data.
						data1.put(i,j, getCheckToGrid(Activator.gpsConfigData.isWaypointPainted(lan[i].getIdentifier())) );

						// columna edit
					}else if(j == COL_EDIT){

						data1.put(i,j, getButton());

						// Columna "ocultas"
					}else{																							
						// Key format that getLandmark parses: identifier, a '+', then the author,
						// for example "17+gps".
						data1.put(i,j, lan[i].getIdentifier()+"+"+lan[i].getAuthor());
					}
				}
			}

			// View
			grid.setModel(data1);	
			setInfoGrid(data1.getRows());

			// Estimated height: 30 for the caption, 21 per row, 20 more, plus 220 for the rest of
			// the dialog; 10 rows give 30+210+20+220 = 480.
			int longitudTabla = (30 + 21*filas + 20) + 220;
			screenWidth = Activator.gpsConfigData.getScreenWidth(); //obtenemos el ancho
			screenHeight = Activator.gpsConfigData.getScreenHeight(); //obtenemos el alto 

			// si la pantalla es mas chica que la tabla
			if ((screenWidth<356)&&(screenHeight<longitudTabla)){
				// Narrow and short: for example a 320x400 screen with 10 rows gives 295x180; if
				// neither case applies the preferred size is left unchanged.
				span3.setPSSize (screenWidth-25, screenHeight-220);
				return;
			}
			// si la pantalla es mas chica de ancho
			if (screenWidth<356){				
				// Narrow only: the height is the table estimate without the 220 margin, 260 for 10
				// rows.
				span3.setPSSize (screenWidth-25, longitudTabla-220);
				return;
			}
			// si la pantalla es mas chica de alto
			if (screenHeight<longitudTabla){
				// Short only: the width is fixed at 376.
				span3.setPSSize (376, screenHeight-220);				
			}
		}
		catch(Exception e){			
			logger.error("While creating table of waypoints: "+e.getMessage());
			e.printStackTrace();

		}	
	}

	/**
	 * 
	 * Pone la info en el label del grid
	 * @param num 
	 */
	public void setInfoGrid(int num){   	
		// Start is shown 1-based, and 0 when the page is empty; with index 20 and 10 rows the
		// label reads 21 to 30 of the total.
		int indexGridIni = 0;
		if (num != 0)
			indexGridIni = filterWaypoint.getIndexGridFilter() + 1;

		int indexGridFin = filterWaypoint.getIndexGridFilter() + num;
		numRows.setText(Messages.getText("WaypointDialog.infogrid1") + " " + indexGridIni + " " +
				Messages.getText("WaypointDialog.infogrid2") + " " + indexGridFin + " " +
				Messages.getText("WaypointDialog.infogrid3") + " " + totalConsulta );
	}

	/**
	 * Return the panel of ( << >> ) Buttons
	 * @return
	 */
	public LwPanel  getGridCommand(){		

		LwPanel gridCommand = new LwPanel();
		gridCommand.setLwLayout(new LwBorderLayout());

		LwPanel gridButtons = new LwPanel();
		gridButtons.setLwLayout(new LwGridLayout(1,3));

		// Kept in a field because setInfoGrid rewrites its text after every page load.
		this.numRows = new LwLabel();
		this.numRows.getTextRender().setFont( DialogConstants.getDefaultFont() );
		this.numRows.setForeground (Color.BLUE);

		gridButtons.add(this.numRows);

		LwButton lessPag = new LwButton( Messages.getText("WaypointDialog.gridcommandbuttonprevious") );
		lessPag.addActionListener(new lessPagEvent());
		gridButtons.add(lessPag);

		LwButton morePag = new LwButton( Messages.getText("WaypointDialog.gridcommandbuttonnext") );
		morePag.addActionListener(new morePagEvent());
		gridButtons.add(morePag);

		gridCommand.add(LwBorderLayout.EAST, gridButtons);

		return gridCommand;
	}
	/**
	 * Pinta los puntos en la capa correspondiente.
	 */
	public void paintWaypoints(){

		// Removes the old graphics of every listed waypoint before the list is re-synced, so
		// waypoints unchecked on this page disappear from the layer.
		clearAllWaypointsOfScreen();
		// This call also changes the shared list to match the current page's checkboxes.
		ArrayList temp = getWaypointsSelected();
		for(int i=0; i<temp.size();i++){
			Landmark lan = (Landmark) temp.get(i);
			if(lan != null){
				// drawPoint reads waypointid for the graphic name, so it must be set before each
				// call.
				this.waypointid =lan.getIdentifier();
				drawPoint(lan.getQualifiedCoordinates().getLongitude(), lan.getQualifiedCoordinates().getLatitude());
				System.out.println("Waypoint painted!");				
				canvas.refreshAcetate();
			}
		}
	}

	/**
	 * Repinta de acuerdo al estado de la grilla. Pone en la lista los que estan en el grid.
	 * Agrega o elimina de la lista (primero) y despues del grafico (si existe).
	 * Retorna la lista actualizada
	 * @return
	 */
	public ArrayList getWaypointsSelected(){
		//NOTE:primero agarro la lista de los que estan pintados lo recorro y borro lo que no estan tildados
		//de ultimo pinto lo necesario y dibujo, retorno la lista nueva
		grid.stopEditing(false);
		// For each row: remove the landmark from the list and the layer, then add it back only if
		// checked. Listed waypoints from other pages are untouched, and rows whose landmark lookup
		// returns null change nothing.
		for(int i=0; i<data1.getRows(); i++){
			// The hidden key is turned back into a Landmark through a store lookup.
			Landmark lan = getLandmark((String) data1.get(i,COL_HIDE_ID)); 
			if(lan != null){
				Activator.gpsConfigData.deleteWaypoint(lan); 
				grf.removeGraphics(pointmark + lan.getIdentifier()); 
				// COL_EDIT-1 equals COL_ACTION, the checkbox column.
				LwCompRender render = (LwCompRender)data1.get(i, COL_EDIT-1); //-1 :LE restamos una columna
				LwCheckbox checkAux = (LwCheckbox)render.getTarget();				
				if(checkAux.getState()){
					//poner en lista
					Activator.gpsConfigData.addWaypoint(lan);   
				}				
			}
		}
		// Returns the list from the shared config data, not a copy built here.
		return Activator.gpsConfigData.getWaypointsList();
	}

	/**
	 * Limpia la lista de puntos en la pantalla.
	 */
	public void clearAllWaypointsOfScreen(){

		// Only graphics of waypoints on the list are removed, found by the same "waypoint"+id name
		// drawPoint used.
		ArrayList aux = Activator.gpsConfigData.getWaypointsList();
		for(int k=0;k<aux.size();k++){
			Landmark temp =(Landmark) aux.get(k);
			grf.removeGraphics(pointmark + temp.getIdentifier());
		}
		canvas.refreshAcetate();
	}

	/**
	 * Dibuja los puntos de los waypoints. 
	 * @param lon
	 * @param lat
	 */
	public void drawPoint(double lon, double lat) {

		try {
			// x is longitude and y is latitude, in the view's coordinate system.
			Point2D p = GPSCursor.toView(canvas, lon, lat);
			// GPSCursor.toView converts longitude and latitude into view coordinates before the 2D
			// point is created.
			point = gm.createPoint(p.getX(), p.getY(), Geometry.SUBTYPES.GEOM2D);
			// The graphic name must match the one removeGraphics builds, or the point cannot be
			// cleared later.
			grf.addGraphic(pointmark + waypointid  , point, symbolId);
			canvas.refreshAcetate();			

		} 
		catch (CreateGeometryException e) {
			// On a geometry failure nothing is added to the layer and the error is logged.
			logger.error("While creating finish flag point: "+e.getMessage());
			System.out.println("While creating waypoint flag: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Filter the waypoints 
	 */
	public void filterWaypoints(){

		//refresh the grid
		Landmark[] resultset = new Landmark[0];
		try {
			// Fetches only the current page: the page size and start index from filterWaypoint are
			// passed with the filter fields.
			resultset = userStore.getLandmarks(null, null,
					filterWaypoint.getNameFilter(),
					filterWaypoint.getDescFilter(),
					filterWaypoint.getAuthorFilter(),
					filterWaypoint.getCatFilter(),
					filterWaypoint.getCoordFilter(),
					filterWaypoint.getNumberResultsFilter(),
					filterWaypoint.getIndexGridFilter(),
					filterWaypoint.getSortOrderFilter(),
					filterWaypoint.getSortFieldFilter() );

			// The count must be stored before refreshTable, because refreshTable's setInfoGrid
			// call shows it as the total.
			totalConsulta = userStore.getCountLandmarks(null, null,
					filterWaypoint.getNameFilter(),
					filterWaypoint.getDescFilter(),
					filterWaypoint.getAuthorFilter(),
					filterWaypoint.getCatFilter(),
					filterWaypoint.getCoordFilter(),
					filterWaypoint.getNumberResultsFilter(),
					filterWaypoint.getIndexGridFilter(),
					filterWaypoint.getSortOrderFilter(),
					filterWaypoint.getSortFieldFilter() );

			// If either query throws, this is skipped and the grid keeps the previous page.
			refreshTable(resultset);

		} catch (Exception e) {
			logger.error("Error with the landmarkStore or filtering the waypoints");
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * Diferentes funcionalidades para distintos elementos del grid.
	 *
	 */
	class LwCustomEditorProvider implements LwEditorProvider{

		/**
		 * A checkbox click flips the state at once and returns the checkbox as the editor; an
		 * edit-button click opens the landmark editor and returns null.
		 */
		public LwComponent getEditor(int r, int c,Object o){			

			if (c == EditWaypointsDialog.COL_ACTION){
				LwCompRender render = (LwCompRender)o;
				LwCheckbox checkAux = (LwCheckbox)render.getTarget();
				// The toggle happens when the editor is requested, before any value is fetched
				// back.
				checkAux.setState(!checkAux.getState());
				return checkAux;
			}									
			if (c == EditWaypointsDialog.COL_EDIT){
				Landmark la = 	getLandmark((String) data1.get(r, COL_HIDE_ID));
				showEvent(la);				
				return null;
			}	

			return null;

		}

		/**
		 * The edited checkbox is wrapped in a new renderer so the matrix keeps holding renderers,
		 * as the code reading it casts.
		 */
		public Object fetchEditedValue(int r, int c,Object data,LwComponent editor) {

			if(c == EditWaypointsDialog.COL_ACTION) {
				LwCompRender render = new LwCompRender(editor);
				return render;
			}

			return data;
		}						

		/**
		 * Returning true lets any event on any cell start editing, which is how single clicks
		 * reach getEditor.
		 */
		public boolean shouldStartEdit(int row,int col,LwVCLEvent e){
			return true;
		}

	}

	/**
	 * 
	 * Obtiene un elemento Landmark de acuerdo al string que recibe
	 *
	 * @param strId: formato id+autor
	 * @return
	 */
	private Landmark getLandmark(String strId){

		Landmark found = null;

		int inicio = 0;
		// Splits at the first '+', so "17+gps" gives id 17 and author "gps"; an author containing
		// '+' is kept whole.
		int separador = strId.indexOf("+");

		//obtener id
		int id = Integer.parseInt(strId.substring(inicio, separador));

		//obtener author
		String author = strId.substring(separador+1);			

		// A store failure is printed and null is returned; callers skip null landmarks.
		try {
			found = userStore.getLandmark(id, author);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return found;

	}

	/**
	 * Show the panel to edit a landmark 
	 * @param editland
	 */
	public void showEvent(Landmark editland){		
		
		// A new edit dialog is built for each click and filled with the landmark's values before
		// it is shown.
		editWayPanel = new EditWaypointDialog(bc, null, ShowWaypointDialog.NO_EXPORT_WAYPOINT_DIALOG, this);
		editWayPanel.setValues(editland);		
		editWayPanel.showDialog();				
	}

	/**
	 * class for import dialog
	 */
	class showImportDialog implements LwActionListener {		

		/**
		 * The main dialog reference handed to each import dialog this listener creates.
		 */
		private EditWaypointsDialog ewdImport;

		public showImportDialog(EditWaypointsDialog ewd){
			this.ewdImport = ewd;
		}

		/**
		 * The import dialog receives this dialog so it can refer back to it.
		 */
		public void actionPerformed(Object src, Object data) {
			editWaypointsImportDialog = new EditWaypointsImportDialog(bc,this.ewdImport);
			editWaypointsImportDialog.showDialog();
		}
	}

	/**
	 * class for export dialog
	 *
	 */
	class showExportDialog implements LwActionListener {		

		public void actionPerformed(Object src, Object data) {
			
			// Syncs checkboxes into the shared list and fills exportLandmarks; the result is read
			// from the field, not returned.
			getLandmarkstoExport();
			
			// exportLandmarks is null when no waypoint is selected, and then a message box is
			// shown instead of the export dialog.
			if((exportLandmarks != null)){
				editWaypointsExportDialog = new EditWaypointsExportDialog(bc, exportLandmarks);
				editWaypointsExportDialog.showDialog();	
			}else{
				String msg = Messages.getText("NoElementsToExportSelected");
	            MessageBox.showDialog(false, bc, msg, null, 4, 7);
			}
		}
	}

	/**
	 * class to open the filterDialog
	 *
	 */
	class showFilterDialog implements LwActionListener {		
		private EditWaypointsDialog ewdFilter;

		public showFilterDialog(EditWaypointsDialog ewd){			
			this.ewdFilter = ewd;
		}

		/**
		 * Ends any open checkbox edit, then opens a new filter dialog that is also registered for
		 * location updates when a provider exists.
		 */
		public void actionPerformed(Object src, Object data) {

			grid.stopEditing(false);
					
			editWaypointsFilterDialog = new EditWaypointsFilterDialog(bc,this.ewdFilter,null);

			LocationProvider provider=GPSResolutor.getLocationProvider();

			// An instance already known to GPSResolutor is preferred as the location listener over
			// the new one.
			registeredFilterDialog = (EditWaypointsFilterDialog)GPSResolutor.getListener(editWaypointsFilterDialog);

			if (provider != null){							
				if (registeredFilterDialog != null)
					provider.addLocationListener(registeredFilterDialog, 1, -1, -1);
				else provider.addLocationListener(editWaypointsFilterDialog, 1, -1, -1);
				// The new dialog is registered with GPSResolutor only when GPSResolutor does not
				// already have it.
				if (!GPSResolutor.existListener(editWaypointsFilterDialog)) GPSResolutor.addListener(editWaypointsFilterDialog);
			}

			// Loads the previous filter values into the new dialog before showing it.
			editWaypointsFilterDialog.setPreviusValues();
			editWaypointsFilterDialog.showDialog();


		}
	}
	
	/**
	 * Obtiene los waypoints de la lista que se mostraran al exportar.
	 */
	public void getLandmarkstoExport() {
		
		// The shared list after syncing the current page, so it includes checked waypoints from
		// earlier pages too.
		ArrayList lands = this.getWaypointsSelected();
		

		if(lands.size() > 0){
			exportLandmarks = new Landmark[lands.size()];
			for (int i=0; i< lands.size(); i++) {
				exportLandmarks[i] = (Landmark)lands.get(i);				
			}
		}
		else{
			// Reset to null when nothing is selected, so stale landmarks from an earlier export
			// are not reused.
			exportLandmarks = null;			
		}
		return ;
	}

	/**
	 * Deletes every waypoint in the synced list from the store, after first removing it from any
	 * routes that contain it.
	 */
	class deleteEvent implements LwActionListener {		

		/**
		 * Both fields live as long as the listener and are reset after use, so they carry nothing
		 * into the next click.
		 */
		String routes = "";
		int waypointsToDelete = 0;

		/**
		 * A failure on one landmark is logged and the loop moves on to the next one.
		 */
		public void actionPerformed(Object src, Object data) {

			// Get Selected Landmarks
			ArrayList wpt = getWaypointsSelected();
			waypointsToDelete = wpt.size();

			for (int i=0; i< wpt.size(); i++) {

				Landmark lan = (Landmark)wpt.get(i);
				try{

					// Returns route identifiers as strings, parsed to int before each route is
					// fetched.
					Vector routesOfLan = userStore.getRoutesOfLandmark(lan.getIdentifier(), lan.getAuthor());

					for (int j=0; j< routesOfLan.size(); j++){

						Route aux = userStore.getRoute(Integer.parseInt((String)routesOfLan.get(j)));
						// remove the waypoint from the route and remember the route name
						userStore.deleteWaypointOfRoute(aux.getIdentifier(), lan.getIdentifier());   
						
						// Builds " A, B," for routes A and B; the trailing comma is removed before
						// the warning is shown.
						routes = routes + " " + aux.getName() + ",";
					}

					// show warning to delete waypoint of routes
					if(routesOfLan.size() > 0){
						// Runs only when at least one route was found, so the string is never
						// empty here.
						routes = routes.substring(0, routes.length()-1);						
						String msg = Messages.getText("EditWaypointsDialog.DeleteWPTformRoute1") + " " + lan.getName() + " " + 
									 Messages.getText("EditWaypointsDialog.DeleteWPTformRoute2") + " " + routes + ".";
						
				        MessageBox.showDialog(false, bc, msg, null, 4, 1);						
						routes = "";
					}				

					// The landmark is deleted after its route links are removed, with one warning
					// shown per landmark that was in routes.
					userStore.deleteLandmark(lan); 
					logger.debug("Landmark Deleted!");					

				}catch(Exception e){
					logger.info(e.getMessage());
					e.printStackTrace();
				}
			}

			// The list is cleared before reloading, so the rebuilt page's checkbox states are read
			// against the emptied list.
			Activator.gpsConfigData.clearWaypointsList();
			// Reloads the current page from the store without the deleted landmarks.
			filterWaypoints();

			if(waypointsToDelete == 0){
			    String msg = Messages.getText("NoFileDeleteDialog.empty");
	            MessageBox.showDialog(false, bc, msg, null, 4, 7);
			}
			else {
				waypointsToDelete = 0;
			}

			// Takes a new snapshot, so a later Cancel does not restore landmarks that were just
			// deleted.
			auxList = (ArrayList)Activator.gpsConfigData.getWaypointsList().clone();				
			paintWaypoints();												
		}
	}	

	public String getTitle(){

		return org.solvelin.i18n.Messages.getText("WaypointDialog.title");//"Waypoints"
	}	

	/**
	 * Evento de "retroceder" con botones << >>
	 */
	class lessPagEvent implements LwActionListener {

		/**
		 * Syncs this page's checkboxes into the shared list before leaving it, then moves back one
		 * page.
		 */
		public void actionPerformed(Object src, Object data) {
			// elimino los marcados
			grid.stopEditing(false);
			// Same sync as getWaypointsSelected, repeated here.
			for(int i=0; i<data1.getRows(); i++){

				Landmark lan = getLandmark((String) data1.get(i,COL_HIDE_ID)); 
				if(lan != null){
					Activator.gpsConfigData.deleteWaypoint(lan);////borrar de la lista
					grf.removeGraphics(pointmark + lan.getIdentifier()); //borrar de la capa
					LwCompRender render = (LwCompRender)data1.get(i, COL_EDIT-1);
					LwCheckbox checkAux = (LwCheckbox)render.getTarget();

					if(checkAux.getState()){
						//poner en lista
						Activator.gpsConfigData.addWaypoint(lan);   
					}					
				}
			}
			// Moves back by one page; for example index 20 with page size 10 gives 10.
			filterWaypoint.setIndexGridFilter(filterWaypoint.getIndexGridFilter() - filterWaypoint.getNumberResultsFilter());			
			// Going below 0 (index 0 minus 10 gives -10) clamps the index to 0 and does not reload
			// the page.
			if ( filterWaypoint.getIndexGridFilter() < 0 ){
				filterWaypoint.setIndexGridFilter(0);
				logger.info( "No existen resultados anteriores" );
			} else {
				filterWaypoints();
			}		
		}
	}
	/**
	 * Evento de "avanzar" con bootones << >>
	 */
	class morePagEvent implements LwActionListener {

		/**
		 * Syncs this page's checkboxes into the shared list, then moves forward one page if one
		 * exists.
		 */
		public void actionPerformed(Object src, Object data) {
			
			grid.stopEditing(false);
			for(int i=0; i<data1.getRows(); i++){

				Landmark lan = getLandmark((String) data1.get(i,COL_HIDE_ID)); 
				if(lan != null){
					Activator.gpsConfigData.deleteWaypoint(lan);////borrar de la lista
					grf.removeGraphics(pointmark + lan.getIdentifier()); //borrar de la capa
					LwCompRender render = (LwCompRender)data1.get(i, COL_EDIT-1);
					LwCheckbox checkAux = (LwCheckbox)render.getTarget();

					if(checkAux.getState()){
						//poner en lista
						Activator.gpsConfigData.addWaypoint(lan);   
					}					
				}
			}
			
			// Start of the next page: index 20 with page size 10 gives 30.
			int indexAux = filterWaypoint.getIndexGridFilter() + filterWaypoint.getNumberResultsFilter();
			// With a total of 30 the next index 30 is not below it, so nothing changes; with 35
			// the next page shows 31 to 35.
			if (indexAux >= totalConsulta){
				logger.info( "No existen m\u00e1s resultados" );
			} else {
				filterWaypoint.setIndexGridFilter(indexAux);				
				filterWaypoints();
			}
		}

	}

	/**
	 * refreshTable replaces the matrix on each page, so a reference kept from here can go stale.
	 */
	public Matrix getData(){
		return this.data1;
	}

	public LwGrid getGrid(){
		return this.grid;
	}

	public LwLabel getNumRows() {
		return numRows;
	}


	/**
	 * The same instance both store queries read, so changes to it take effect on the next
	 * filterWaypoints call.
	 */
	public FilterWaypoint getFilterWaypoint() {
		return filterWaypoint;
	}

}
