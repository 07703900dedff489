package org.solvelin.mobile.extension.gps.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;

import org.solvelin.i18n.Messages;
import org.solvelin.location.Landmark;
import org.solvelin.location.LandmarkStore;
import org.solvelin.location.LocationProvider;
import org.solvelin.mobile.extension.gps.Activator;
import org.solvelin.mobile.extension.gps.FilterWaypoint;
import org.solvelin.mobile.gps.GPSResolutor;
import org.solvelin.mobile.ui.awt.ImageUtils;
import org.solvelin.mobile.ui.awt.WindowManager;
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

public class AddWptRouteDialog extends OkCancelDialog {


	/**
	 * These are the column indexes of data1 and of the grid caption.
	 */
	public static final int COL_NAME = 0;
	public static final int COL_ADD = 1;
	public static final int COL_HIDE_ID=2;

	/**
	 * This is static, so it is shared by all instances. It is assigned in buildMainPanel, which
	 * must run before actionPerformed or getLandmark use it.
	 */
	private static LandmarkStore userStore = null;

	private LwScrollPan span3;

	/**
	 * This is the row count of the current page, used to size the scroll pane.
	 */
	private int filas;

	private int screenHeight;
	private int screenWidth;
	private Matrix data1;

	/**
	 * Tabla con la lista de wpts
	 */
	private LwGrid grid;

	private LwLabel numRows;

	private int totalConsulta;

	private EditWaypointsFilterDialog editWaypointsFilterDialog;

	private EditRouteDialog editRouteDialog;

	private FilterWaypoint filterWaypoint;

	private ArrayList auxList;

	private EditWaypointsFilterDialog registeredFilterDialog=null;
	boolean addAll = false;

	public AddWptRouteDialog(BundleContext bc,EditRouteDialog _editRouteDialog) {
		super(false, bc);
		this.editRouteDialog=_editRouteDialog;
		add(LwBorderLayout.CENTER, buildMainPanel());
	}

	public void actionPerformed(Object src, Object data) {
		if (src == getOkButton()) {
			this.getAddWaypointsSelected();
			WindowManager.getInstance().closeActivePanel();
		} else if (src == getCancelButton()) {
			Activator.gpsConfigData.setAddWaypointsList(auxList);
			WindowManager.getInstance().closeActivePanel();
		}

		// This runs for every source, Cancel included, so the route is stored and the route table
		// redrawn however the dialog is closed.
		try {
			userStore.addRoute(this.editRouteDialog.getEditRoute());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		this.editRouteDialog.refreshTable();
	}

	public LwPanel buildMainPanel() {
		/* Cargamos el storemanager */
		userStore = Activator.gpsConfigData.getLandmarkStore();

		/* Creamos el filtro */
		filterWaypoint = new FilterWaypoint();

		// copiamos la lista de añadir wpt previa por si le damos al boton
		// cancelar
		auxList = (ArrayList) Activator.gpsConfigData.getAddWaypointsList().clone();

		/* Creamos las constraints */
		LwConstraints c1 = DialogConstants.getTextFieldConstraints();
		LwConstraints l1 = DialogConstants.getLabelConstraints();

		/* Creamos los labels */
		LwLabel listResultLabel = DialogConstants.getDefaultLabel(Messages
				.getText("WaypointDialog.filter.results"));
		LwLabel listOptionsLabel = DialogConstants.getDefaultLabel(Messages
				.getText("AddWptRouteDialog.options"));

		// panel genral
		LwPanel general = new LwPanel();
		general.setLwLayout(new LwBorderLayout());

		// El titulo del menu de seleccion
		LwPanel title = new LwPanel();
		title.setLwLayout(new LwGridLayout(1, 1));
		title.add(l1, DialogConstants.getDefaultLabel(Messages
				.getText("WaypointDialog.list.title")));
		general.add(LwBorderLayout.NORTH, title);

		// Panel con los resultados y las opciones
		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwGridLayout(3, 1, 1));

		// panel donde se introduce el origen, la seleccion y la tabla de
		// resultados
		LwPanel sub2 = new LwPanel();
		sub2.setLwLayout(new LwBorderLayout());

		// panel donde se ponen los botones de filtrar/añadir
		LwPanel sub3 = new LwPanel();
		sub3.setLwLayout(new LwBorderLayout());

		// El borde de la tabla
		LwPanel left2 = new LwPanel();
		left2.setLwLayout(new LwGridLayout(2, 1));
		left2.add(l1, DialogConstants.getDefaultLabel(Messages
				.getText("WaypointDialog.listing")));
		grid = generateTable();
		span3 = new LwScrollPan(grid);

		span3.getViewMan(true).setBorder("br.plain");
		left2.add(c1, span3);

		// botonera debajo de la tabla
		LwPanel center2 = new LwPanel();
		center2.setLwLayout(new LwGridLayout(1, 2));

		// Icono de filtrado
		LwButton filterButton = new LwButton(Messages
				.getText("AddWptRouteDialog.filterbutton"));
		Dimension ps = filterButton.getPreferredSize();
		filterButton.setSize(ps.width, ps.height);
		LwAdvViewMan filterViewMan = new LwAdvViewMan();
		filterViewMan.put("bt.on", LwToolkit.getView("br.raised"));
		filterViewMan.put("bt.off", LwToolkit.getView("br.sunken"));
		filterButton.addActionListener(new showFilterDialog(this));
		filterButton.setViewMan(filterViewMan);

		// Icono de añadir waypoints
		LwButton addButton = new LwButton(Messages
				.getText("AddWptRouteDialog.addpoints"));
		ps = addButton.getPreferredSize();
		addButton.setSize(ps.width, ps.height);
		LwAdvViewMan addViewMan = new LwAdvViewMan();
		addViewMan.put("bt.on", LwToolkit.getView("br.raised"));
		addViewMan.put("bt.off", LwToolkit.getView("br.sunken"));
		addButton.addActionListener(new addWaypoint());
		addButton.setViewMan(addViewMan);

		center2.add(c1, filterButton);
		center2.add(c1, addButton);

		sub2.add(LwBorderLayout.CENTER, left2);
		// getGridCommand must run before filterWaypoints below, because setInfoGrid writes to
		// numRows, which is created there. Likewise grid and span3 must exist before the first
		// refreshTable.
		sub2.add(LwBorderLayout.SOUTH, this.getGridCommand());
		sub3.add(LwBorderLayout.CENTER, center2);
		resp.add(new LwBorderPan(listResultLabel, sub2));

		resp.add(new LwBorderPan(listOptionsLabel, sub3));

		general.add(LwBorderLayout.CENTER, resp);

		/* Filtramos la busqueda */
		filterWaypoints();
		return general;
	}


	public LwGrid generateTable() {
		// The matrix starts empty and is replaced on each refresh with one row per landmark shown.
		data1 = new Matrix(0, 3); //filas, columnas[name,add,id]
		LwGrid table = new LwGrid(data1);
		LwGridCaption caption = new LwGridCaption(table) {
			public void mousePressed(LwMouseEvent event) {
				int col = this.getCaptionAt(event.getX(), event.getY());
				switch (col) {
				case AddWptRouteDialog.COL_ADD:
					// The header cell of the add column works as a check-all or uncheck-all toggle
					// that flips on each click.
					addAll = !addAll;
					this.setChecksValue(addAll, AddWptRouteDialog.COL_ADD);
					break;
				}
				grid.repaint();

			}
			public void setChecksValue(boolean value, int col) {
				LwCompRender render;
				LwCheckbox check;
				for (int i = 0; i < data1.getRows(); i++) {
					render = (LwCompRender) data1.get(i, col);
					check = (LwCheckbox) render.getTarget();
					// Points that are already in the route stay disabled and are not selected by
					// check-all.
					if(check.isEnabled()){
						check.setState(value);
					}
				}
				grid.setModel(data1);
			}
		};

		LwImgRender aux_render = new LwImgRender(ImageUtils.getResourceImage(getBundle(), "add"), 3);

		caption.putTitle(COL_NAME, Messages
				.getText("AddWptRouteDialog.tabletitle"));

		caption.putTitle(COL_ADD,
				aux_render);
		table.setColWidth(COL_NAME, 280);
		table.setColWidth(COL_ADD, 30);
		// A width of 0 keeps the key column in the model but out of sight.
		table.setColWidth(COL_HIDE_ID, 0);

		table.add(LwGrid.TOP_CAPTION_EL, caption);
		table.setEditorProvider(new LwCustomEditorProvider());

		return table;
	}

	/*
	 * CUIDADO QUE ES REFRESCAR TABLA NO AÑADIR
	 */
	public void refreshTable(Landmark[] lan) {
		// This is reset so that the first header click on a new page checks every enabled box.
		addAll = false;
		try {
			// Extraemos los datos del resultset
			// Si coincide los waypoints devueltos en la consulta con los
			// establecidos
			// en el filtro
			if(lan !=null){

				// The page has min(lan.length, page size) rows, for example 7 rows when 7
				// landmarks come back and the page size is 10.
				if (lan.length < this.filterWaypoint.getNumberResultsFilter()) {
					this.data1 = new Matrix(lan.length, 3);
					this.filas = lan.length;
				} else {
					this.data1 = new Matrix(this.filterWaypoint
							.getNumberResultsFilter(), 3);
					this.filas = this.filterWaypoint.getNumberResultsFilter();
				}

			}
			for (int i = 0; i < this.data1.getRows(); i++) {
				if (i < lan.length) {
					this.data1.put(i, COL_NAME, lan[i].getName());

					this.data1.put(i, COL_ADD, getCheckToGrid(Activator.gpsConfigData
							.isAddWaypointSelected(lan[i].getIdentifier())));

					// This hidden column stores the lookup key in the same "identifier+author"
					// form that getLandmark parses. Row names can repeat, so rows are resolved to
					// landmarks only through this key.
					this.data1.put(i, COL_HIDE_ID, (lan[i].getIdentifier()+ "+" + lan[i].getAuthor()));

				}
			}
			this.grid.setModel(this.data1);

			this.setInfoGrid(this.data1.getRows());

			/* Colocamos la tabla en el tamaño justo */
			int longitudTabla = 30 + 21 * this.filas + 20;
			this.screenWidth = Activator.gpsConfigData.getScreenWidth();
			this.screenHeight = Activator.gpsConfigData.getScreenHeight();

			if (this.screenWidth < 313 && this.screenHeight < longitudTabla) {
				span3.setPSSize(this.screenWidth - 25, this.screenHeight - 150);
			} else if (this.screenWidth < 313) {
				span3.setPSSize(this.screenWidth - 25, longitudTabla);
			} else if (this.screenHeight < longitudTabla) {
				span3.setPSSize(313, this.screenHeight - 150);
			}
		} catch (Exception e) {
			logger.error("While creating table of waypoints: "
					+ e.getMessage());
			e.printStackTrace();
		}
	}

	public void refreshTable2() {
		//añadimos los landmark segun el identifier, si un wpt esta en la tabla, debe estar en la lista de la ruta
		Landmark[] lands= this.editRouteDialog.getEditRoute().getGeometry();
		Landmark landmark;
		try {
			// Extraemos los datos del resultset
			for (int i = 0; i < this.data1.getRows(); i++) {
					landmark = getLandmark((String) this.data1
							.get(i, COL_HIDE_ID));
					this.data1.put(i, COL_ADD, getCheckToGrid(Activator.gpsConfigData
							.isAddWaypointSelected(landmark.getIdentifier())));
					/* si ya esta en la lista este no se podra añadir*/
					for(int j=0;j<lands.length;j++){
						// Rows are matched to route points by name, not by identifier. A matching
						// row gets a disabled checkbox, which the header toggle and the editor
						// both leave unchanged.
						if(lands[j].getName() != null && lands[j].getName().equals(this.data1.get(i, COL_NAME))){
							// The argument is the enabled flag, not the checked state.
							this.data1.put(i, COL_ADD, getCheckToGridDisabled(false));
						}
					}
			}
			this.grid.setModel(this.data1);

		} catch (Exception e) {
			logger.error("While creating table of waypoints: "
					+ e.getMessage());
			e.printStackTrace();
		}
	}

	private LwCompRender getCheckToGrid(boolean checked) {
		LwCheckbox check = new LwCheckbox();
		check.setState(checked);
		LwCompRender render = new LwCompRender(check);
		return render;
	}
	private LwCompRender getCheckToGridDisabled(boolean state){
		LwCheckbox check = new LwCheckbox();
		check.setEnabled(state);
		LwCompRender render = new LwCompRender(check);
		return render;
	}

	public ArrayList getAddWaypointsSelected() {
		Landmark lan;
		// stopEditing commits a checkbox edit still in progress, so its state is read below. Each
		// row's landmark is removed first and added again only if checked, so unchecking removes
		// it. Only rows on the current page are touched, and selections made on other pages stay
		// in the list.
		grid.stopEditing(false);
		for (int i = 0; i < this.data1.getRows(); i++) {
			lan = getLandmark((String) data1.get(i,
				COL_HIDE_ID));
			if(lan!=null){

				/*borramos el waypoint de la lista de añadir wpt*/
				Activator.gpsConfigData.deleteAddWaypoint(lan);
				LwCompRender render = (LwCompRender) data1
				.get(i, COL_ADD);

				LwCheckbox checkAux = (LwCheckbox) render.getTarget();
				if (checkAux.getState()){
					Activator.gpsConfigData.addAddWaypoint(lan);
				}
			}
		}
		return Activator.gpsConfigData.getAddWaypointsList();
	}



	/**
	 * Editor de las celdas de la tabla
	 */
	class LwCustomEditorProvider implements LwEditorProvider {

		/**
		 * Recibe como parametros la celda a editar y devuelve editor con el
		 * componente de la columna
		 */
		public LwComponent getEditor(int row, int col, Object data) {
			if (col == COL_ADD) {
				// data es el valor es una lwcheckbox tipo render
				LwCompRender render = (LwCompRender) data;
				LwCheckbox checkAux = (LwCheckbox) render.getTarget();
				if(checkAux.isEnabled()){
					// The state flips as soon as editing starts, so one click toggles a row. A
					// disabled checkbox is returned unchanged.
					checkAux.setState(!checkAux.getState());
				}
				return checkAux;

			} else {
				return null;
			}
		}

		/**
		 * una vez editada la celda recuperamos el valor
		 */
		public Object fetchEditedValue(int row, int col, Object data,
				LwComponent editor) {
			Object res;
			if (col == COL_ADD) {
				res = new LwCompRender(editor);
			} else {
				res = data;
			}
			return res;
		}

		public boolean shouldStartEdit(int row, int col, LwVCLEvent e) {
			return true;
		}

	}

	public void filterWaypoints() {
		Landmark[] resultset = new Landmark[0];
		try {
			// Buscamos los waypoints
			resultset = userStore.getLandmarks(null, null, this.filterWaypoint
					.getNameFilter(), this.filterWaypoint.getDescFilter(), this.filterWaypoint
					.getAuthorFilter(), this.filterWaypoint.getCatFilter(), this.filterWaypoint
					.getCoordFilter(), this.filterWaypoint.getNumberResultsFilter(), this.filterWaypoint
					.getIndexGridFilter(), this.filterWaypoint.getSortOrderFilter(), this.filterWaypoint
					.getSortFieldFilter());

			// Extraemos el numero de waypoints totales de esa busqueda
			this.totalConsulta = userStore.getCountLandmarks(null, null,
					this.filterWaypoint.getNameFilter(), this.filterWaypoint.getDescFilter(),
					this.filterWaypoint.getAuthorFilter(), this.filterWaypoint.getCatFilter(),
					this.filterWaypoint.getCoordFilter(), this.filterWaypoint
							.getNumberResultsFilter(), this.filterWaypoint
							.getIndexGridFilter(), this.filterWaypoint
							.getSortOrderFilter(), this.filterWaypoint
							.getSortFieldFilter());

			// Rellenamos la tabla en funcion de los resultados obtenidos
			this.refreshTable(resultset);

		} catch (Exception e1) {
			logger
					.error("Error with the landmarkStore or filtering the waypoints");
			e1.printStackTrace();
		}
	}

	public void setInfoGrid(int num) {

		int indexGridIni = 0;
		// The start index is 1-based. With index 10 and 10 rows the label reads 11 to 20. With no
		// rows it reads 0 to the index.
		if (num != 0) {
			indexGridIni = this.filterWaypoint.getIndexGridFilter() + 1;
		}

		int indexGridFin = this.filterWaypoint.getIndexGridFilter() + num;

		this.numRows.setText(Messages.getText("AddWptRouteDialog.infogrid1")
				+ " " + indexGridIni + " "
				+ Messages.getText("AddWptRouteDialog.infogrid2") + " "
				+ indexGridFin + " "
				+ Messages.getText("AddWptRouteDialog.infogrid3") + " "
				+ this.totalConsulta);
	}

	public LwPanel getGridCommand() {
		LwPanel gridCommand = new LwPanel();
		gridCommand.setLwLayout(new LwBorderLayout());

		// Boton de ver mas waypoints o ver menos
		LwPanel gridButtons = new LwPanel();
		gridButtons.setLwLayout(new LwGridLayout(1, 3));

		this.numRows = new LwLabel();
		this.numRows.getTextRender().setFont(DialogConstants.getDefaultFont());
		this.numRows.setForeground(Color.BLUE);
		gridButtons.add(this.numRows);

		LwButton lessPag = new LwButton(Messages
				.getText("AddWptRouteDialog.gridcommandbuttonprevious"));
		lessPag.addActionListener(new lessPagEvent());
		gridButtons.add(lessPag);

		LwButton morePag = new LwButton(Messages
				.getText("AddWptRouteDialog.gridcommandbuttonnext"));
		morePag.addActionListener(new morePagEvent());
		gridButtons.add(morePag);

		gridCommand.add(LwBorderLayout.EAST, gridButtons);

		return gridCommand;
	}

	class lessPagEvent implements LwActionListener {
		public void actionPerformed(Object src, Object data) {
			Landmark lan;
			// Selections on this page are saved before paging, because refreshTable rebuilds the
			// rows from the stored list.
			grid.stopEditing(false);
			for (int i = 0; i < AddWptRouteDialog.this.data1.getRows(); i++) {
				lan = getLandmark((String) data1.get(i,
						AddWptRouteDialog.COL_HIDE_ID));
				if(lan!=null){
					/*borramos el waypoint de la lista de añadir wpt*/
					Activator.gpsConfigData.deleteAddWaypoint(lan);
					LwCompRender render = (LwCompRender) data1
					.get(i, AddWptRouteDialog.COL_ADD);

					LwCheckbox checkAux = (LwCheckbox) render.getTarget();
					if (checkAux.getState()){
						Activator.gpsConfigData.addAddWaypoint(lan);
					}
				}
			}

			/* Volvemos a redibujar la tabla con los nuevos elementos */
			AddWptRouteDialog.this.filterWaypoint
					.setIndexGridFilter(AddWptRouteDialog.this.filterWaypoint
							.getIndexGridFilter()
							- AddWptRouteDialog.this.filterWaypoint
									.getNumberResultsFilter());

			/* refrescamos la tabla */
			/* Si hay menos waypoints que mostrar en la anterior tabla */
			if (AddWptRouteDialog.this.filterWaypoint.getIndexGridFilter() < 0) {
				AddWptRouteDialog.this.filterWaypoint.setIndexGridFilter(0);
				/* Mensaje de que no hay mas resultados */
				logger.info("No existen resultados anteriores");

			} else {
				/* Hacemos la nueva consulta */
				AddWptRouteDialog.this.filterWaypoints();
				// refreshTable rebuilds the rows without the route check, so this is needed to
				// disable points that are already in the route.
				AddWptRouteDialog.this.refreshTable2();
			}

		}
	}

	class morePagEvent implements LwActionListener {
		public void actionPerformed(Object src, Object data) {
			Landmark lan;
			grid.stopEditing(false);
			for (int i = 0; i < AddWptRouteDialog.this.data1.getRows(); i++) {
				lan = getLandmark((String) data1.get(i,
						AddWptRouteDialog.COL_HIDE_ID));
				if(lan!=null){
					/*borramos el waypoint de la lista de añadir wpt*/
					Activator.gpsConfigData.deleteAddWaypoint(lan);
					LwCompRender render = (LwCompRender) data1
					.get(i, AddWptRouteDialog.COL_ADD);

					LwCheckbox checkAux = (LwCheckbox) render.getTarget();
					if (checkAux.getState()){
						Activator.gpsConfigData.addAddWaypoint(lan);
					}
				}
			}

			/* Volvemos a redibujar la tabla con los nuevos elementos */
			int indexAux = AddWptRouteDialog.this.filterWaypoint
					.getIndexGridFilter()
					+ AddWptRouteDialog.this.filterWaypoint
							.getNumberResultsFilter();

			/* refrescamos la tabla */
			/* Si no hay mas waypoints que mostrar */
			if (indexAux >= AddWptRouteDialog.this.totalConsulta) {
				/* Mensaje de que no hay mas resultados */
				logger.info("No existen más resultados");
			} else {

				/* Hacemos la nueva consulta */
				AddWptRouteDialog.this.filterWaypoint
						.setIndexGridFilter(indexAux);
				AddWptRouteDialog.this.filterWaypoints();
				AddWptRouteDialog.this.refreshTable2();
			}

		}
	}

	/**
	 * Este evento muestra la ventana de edicion del filtro de busqueda
	 */
	class showFilterDialog implements LwActionListener {

		private AddWptRouteDialog awrfilter;

		public showFilterDialog(AddWptRouteDialog awr) {
			this.awrfilter=awr;
		}

		public void actionPerformed(Object src, Object data) {
			/* Terminamos la edicion en curso de la tabla */
			grid.stopEditing(false);

			/* Mostramos el dialogo de configuracion */
			AddWptRouteDialog.this.editWaypointsFilterDialog = new EditWaypointsFilterDialog(
					AddWptRouteDialog.this.bc, null,this.awrfilter);

			/* Registramos el dialogo como listener del GPS */
			LocationProvider provider = GPSResolutor.getLocationProvider();
			registeredFilterDialog = (EditWaypointsFilterDialog) GPSResolutor.getListener(AddWptRouteDialog.this.editWaypointsFilterDialog);

			// Without a location provider no listener is registered, but the filter dialog still
			// opens.
			if (provider != null) {
				// An existing listener from GPSResolutor is used in place of the new dialog when
				// there is one.
				if (registeredFilterDialog != null) {
					provider.addLocationListener(registeredFilterDialog, 1, -1, -1);
				} else {
					provider.addLocationListener(AddWptRouteDialog.this.editWaypointsFilterDialog, 1, -1, -1);
				}

				// The dialog is added to GPSResolutor only once.
				if (!GPSResolutor.existListener(AddWptRouteDialog.this.editWaypointsFilterDialog)) {
					GPSResolutor.addListener(AddWptRouteDialog.this.editWaypointsFilterDialog);
				}
			}

			/* Llamamos al dialogo */
			AddWptRouteDialog.this.editWaypointsFilterDialog.showDialog();

		}

	}

	class addWaypoint implements LwActionListener {
		public void actionPerformed(Object src, Object data) {
			ArrayList finalList = new ArrayList();
			// los previamente existentes
			Landmark[] lands = editRouteDialog.getEditRoute().getGeometry();
			for(int i=0;i<lands.length;i++){
				finalList.add(getLandmark((lands[i].getIdentifier()+ "+" + lands[i].getAuthor())));
			}
			//los nuevos a añadir
			ArrayList temp = getAddWaypointsSelected();
			for(int j=0;j<temp.size();j++){
				finalList.add(temp.get(j));
			}

			if ( temp.size()> 0 ){
				Landmark []res = new Landmark[finalList.size()];
				for(int i=0;i<finalList.size();i++){
					res[i]=(Landmark) finalList.get(i);
				}
				System.out.println("Added "+temp.size()+" new points to the route "+editRouteDialog.getEditRoute().getName());
				editRouteDialog.getEditRoute().setGeometry(res);
				// the added points leave the selection, and their rows are disabled
				Activator.gpsConfigData.clearAddWaypointsList();
				refreshTable2();

			}
			else{
				String msg = Messages.getText("AddWptRouteDialog.nowaypointsselected");
				MessageBox.showDialog(false, bc, msg, null, 4, 6);
			}
		}
	}



	/**
	 * Obtiene un landmark a partir de un alfanumerico tipo (identifier+author)
	 * con el identifier y el author que lo componen
	 *
	 * @param pair
	 * @return el landmark encontrado o null
	 */
	private Landmark getLandmark(String pair) {
		Landmark found = null;
		int inicio = 0;
		int separador = pair.indexOf("+");
		// The key must be "identifier+author" with an integer identifier before the first '+'. For
		// "42+abc" this looks up id 42 and author "abc", and any further '+' stays in the author.
		// A key without '+', or with a non-numeric id, throws here, before the try.
		int id = Integer.parseInt(pair.substring(inicio, separador));
		String author = pair.substring(separador + 1);

		try {
			found = userStore.getLandmark(id, author);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}

	public String getTitle() {
		return Messages.getText("AddWptRouteDialog.title");
	}

	public FilterWaypoint getFilterWaypoint() {
		return this.filterWaypoint;
	}

}
