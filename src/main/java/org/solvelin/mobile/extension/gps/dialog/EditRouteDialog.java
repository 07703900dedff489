package org.solvelin.mobile.extension.gps.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.solvelin.i18n.Messages;
import org.solvelin.location.Landmark;
import org.solvelin.location.LandmarkStore;
import org.solvelin.location.Route;
import org.solvelin.mobile.extension.gps.Activator;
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
import org.zaval.lw.LwTextField;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.event.LwActionListener;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwVCLEvent;
import org.zaval.lw.grid.LwEditorProvider;
import org.zaval.lw.grid.LwGrid;
import org.zaval.lw.grid.LwGridCaption;

/**
 * Property dialog for the personal waypoint or route that is selected.
 * 
 */
public class EditRouteDialog extends OkCancelDialog {

	/** the max number of rows showed in the grid. */
	public static final int MAX_ROWS = 10;

	/** column with the name of the landmark. */
	public static final int COL_NAME = 0;

	/** column for the action of moving waypoints. */
	public static final int COL_ACTION = 1;

	/** column that purpose open new window to edit waypoint. */
	public static final int COL_EDIT = 2;

	/** column to hide (id of the landmark). */
	public static final int COL_HIDE_ID = 3;

	/** TextField where user set the name of the route. */
	private LwTextField nameText;

	/** TextField where user set the descriptiuon of the route. */
	private LwTextField descText;

	/** Dialog that show waypoint information. Wpt receive as parameter. */
	private EditWaypointDialog editWayPointDialog;

	/** Dialog that add personal wpt to route. */
	private AddWptRouteDialog addWptRouteDialog;

	/** container of information. */
	private Matrix data1;

	/** The grid where is shown the waypoint to edit or delete ... */
	private LwGrid grid;

	/** The route to edit. */
	private Route editRoute = null;

	/** The dtab that handle save waypoint (on memory/sd). */
	private static LandmarkStore userStore = null;

	/** label that indicates the range of rows displayed. */
	private LwLabel numRows;

	/** auxiliar count to calculte number od pages of grid. */
	private int numPagsPointsOfRoute = 0;

	/** auxiliar to permit or not select all waypoints of grid. */
	private boolean allAction = false;

	/** dialog that shows all Routes to edit. */
	private EditRoutesDialog editRoutesDialog;

	/** scrollPanel to manager the size of the gridLw. */
	private LwScrollPan span3;

	/** number of rows displayed of the grid. */
	private int filas;

	/** the heigth of the user's mobile screen. */
	private int screenHeight;

	/** the width of the user's mobile screen. */
	private int screenWidth;

	/** button that allow move selected waypoint to place up of other. */
	private LwButton upButton;

	/** button that allow move selected waypoint to place down of other. */
	private LwButton downButton;

	/** row of grid that we want to select after up operation is ready. */
	private int selectedUp = -1;

	/** row of grid that we want to select after down operation is ready. */
	private int selectedDown = -1;

	/** auxiliar to know in what page is the selected waypoint. */
	private int pagActual = 0;

	/** auxiliar when go down a waypoint selected. */
	private int elemBaj = -1;

	/** auxiliar when go down a waypoint selected. */
	private int elemSub = -1;

	/** auxiliar when go up a waypoint selected. */
	private Landmark sub;

	/** auxiliar when go down a waypoint selected. */
	private Landmark baj;

	/**
	 * Constructor.
	 * 
	 * @param bc
	 *            the bundle context
	 * @param route
	 *            The route to edit
	 * @param _editRoutesDialog
	 *            dialog that shows all Routes to edit
	 */
	public EditRouteDialog(BundleContext bc, Route route,
			EditRoutesDialog _editRoutesDialog) {
		super(false, bc);
		add(LwBorderLayout.CENTER, buildMainPanel());
		editRoute = route;
		editRoutesDialog = _editRoutesDialog;
	}

	/**
	 * @see org.zaval.lw.event.LwActionListener#actionPerformed(java.lang.Object,
	 *      java.lang.Object)
	 */
	public void actionPerformed(Object src, Object data) {
		if (src == upButton) {
			upSelectedWpt();
		} else if (src == downButton) {
			downSelectedWpt();
		} else if (src == this.getOkButton()) {
			// confirm the changes
			grid.stopEditing(false);
			editRoute.setName(this.nameText.getText());
			editRoute.setDescription(this.descText.getText());
			try {
				// A save failure is only printed; the dialog still closes.
				userStore.addRoute(editRoute);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// The parent list is filtered again after closing so it shows the saved name.
			WindowManager.getInstance().closeActivePanel();
			if (editRoutesDialog != null) {
				editRoutesDialog.filterRoutes();
				editRoutesDialog.getGrid().stopEditing(false);
			}
		} else if (src == this.getCancelButton()) {
			WindowManager.getInstance().closeActivePanel();
		}
	}

	/**
	 * @see org.solvelin.mobile.ui.lw.GeneralDialog#buildMainPanel()
	 */
	public LwPanel buildMainPanel() {
		// userStore is static and is replaced each time a panel is built, so every instance of
		// this dialog uses the most recently fetched store.
		userStore = Activator.gpsConfigData.getLandmarkStore();
		numPagsPointsOfRoute = 0;
		LwLabel generalInfoLabel = DialogConstants.getDefaultLabel(Messages
				.getText("RouteDialog.generallabel"));
		LwLabel listWaypointsInfoLabel = DialogConstants
				.getDefaultLabel(Messages
						.getText("RouteDialog.listwaypointslabel"));
		LwLabel pointsOfRouteOptionsLabel = DialogConstants
				.getDefaultLabel(Messages.getText("RouteDialog.options"));

		LwPanel general = new LwPanel();
		final LwGridLayout generalLayout = new LwGridLayout(4, 1, 1);
		general.setLwLayout(generalLayout);

		final LwPanel auxiliar = new LwPanel();
		final LwBorderLayout auxiliarLayout = new LwBorderLayout();
		auxiliar.setLwLayout(auxiliarLayout);

		LwPanel auxiliar2 = new LwPanel();
		final LwBorderLayout auxiliarLayout2 = new LwBorderLayout();
		auxiliar2.setLwLayout(auxiliarLayout2);

		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwBorderLayout());

		LwPanel sub = new LwPanel();
		LwGridLayout m2 = new LwGridLayout(1, 2);
		sub.setLwLayout(m2);

		final LwConstraints textConstraints = DialogConstants
				.getTextFieldConstraints();
		final LwConstraints labelConstraints = DialogConstants
				.getLabelConstraints();

		LwPanel title = new LwPanel();
		LwGridLayout m5 = new LwGridLayout(1, 1);
		title.setLwLayout(m5);
		title.add(labelConstraints, DialogConstants.getDefaultLabel(getTitle()));

		LwPanel left = new LwPanel();
		LwGridLayout m3 = new LwGridLayout(2, 1);
		left.setLwLayout(m3);

		LwPanel center = new LwPanel();
		LwGridLayout m4 = new LwGridLayout(2, 1, 1);
		center.setLwLayout(m4);

		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages
				.getText("RouteDialog.name")));
		nameText = this.getTextField();
		center.add(textConstraints, nameText);
		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages
				.getText("RouteDialog.description")));
		descText = this.getTextField();
		center.add(textConstraints, descText);

		resp.add(LwBorderLayout.WEST, left);
		resp.add(LwBorderLayout.CENTER, center);

		LwPanel left2 = new LwPanel();
		LwGridLayout m6 = new LwGridLayout(2, 1);
		left2.setLwLayout(m6);

		LwPanel right2 = new LwPanel();
		LwGridLayout m7 = new LwGridLayout(2, 1);
		right2.setLwLayout(m7);

		left2.add(labelConstraints, DialogConstants.getDefaultLabel(Messages
				.getText("WaypointDialog.listing")));
		grid = generateTable();

		span3 = new LwScrollPan(grid);
		final String key2 = "br.plain";
		span3.getViewMan(true).setBorder(key2);

		left2.add(textConstraints, span3);
		upButton = DialogConstants.getButton(super.getBundle(),
				"flecha_arriba_mini", "flecha_arriba_mini", this);
		downButton = DialogConstants.getButton(super.getBundle(),
				"flecha_abajo_mini", "flecha_abajo_mini", this);

		right2.add(textConstraints, upButton);
		right2.add(textConstraints, downButton);

		LwPanel resp2 = new LwPanel();
		resp2.setLwLayout(new LwBorderLayout());

		resp2.add(LwBorderLayout.WEST, left2);
		resp2.add(LwBorderLayout.EAST, right2);
		resp2.add(LwBorderLayout.SOUTH, this.getGridCommand());

		// Starts with delete option
		final LwButton deleteButton = new LwButton(Messages
				.getText("RouteDialog.deletebutton"));
		Dimension ps = deleteButton.getPreferredSize();
		deleteButton.setSize(ps.width, ps.height);
		final LwAdvViewMan man3 = new LwAdvViewMan();
		man3.put("bt.on", LwToolkit.getView("br.raised"));
		man3.put("bt.off", LwToolkit.getView("br.sunken"));

		deleteButton.addActionListener(new deleteEvent());

		deleteButton.setViewMan(man3);
		sub.add(textConstraints, deleteButton);

		// Options (delete or add waypoints)
		final LwButton addButton = new LwButton(Messages
				.getText("RouteDialog.addpoints"));
		ps = addButton.getPreferredSize();
		addButton.setSize(ps.width, ps.height);
		final LwAdvViewMan man4 = new LwAdvViewMan();
		man4.put("bt.on", LwToolkit.getView("br.raised"));
		man4.put("bt.off", LwToolkit.getView("br.sunken"));
		addButton.addActionListener(new addEvent(this));
		addButton.setViewMan(man4);
		sub.add(textConstraints, addButton);

		general.add(labelConstraints, title);
		general.add(new LwBorderPan(generalInfoLabel, resp));
		general.add(new LwBorderPan(listWaypointsInfoLabel, resp2));
		general.add(new LwBorderPan(pointsOfRouteOptionsLabel, sub));

		return general;
	}

	/**
	 * Generate the table.
	 * 
	 * @return grid
	 */
	public LwGrid generateTable() {
		// Starts with no rows and four columns; refreshTable fills in rows for the current page.
		data1 = new Matrix(0, 4);
		LwGrid newGrid = new LwGrid(data1);
		LwGridCaption caption = new LwGridCaption(newGrid) {
			public void mousePressed(LwMouseEvent event) {
				final int col = getCaptionAt(event.getX(), event.getY());
				switch (col) {
				case COL_ACTION:
					// Clicking the action caption switches between checking and unchecking every
					// row on the current page.
					allAction = !allAction;
					this.setChecksValue(allAction, COL_ACTION);
					break;
				default:
				}
				EditRouteDialog.this.grid.repaint();
			}

			/**
			 * set all values of check to specific value.
			 * 
			 * @param value
			 *            the value that can me true or false.
			 * @param col
			 *            the column where are the checks.
			 */
			public void setChecksValue(boolean value, int col) {
				LwCheckbox check;
				for (int i = 0; i < EditRouteDialog.this.data1.getRows(); i++) {
					LwCompRender render = (LwCompRender) EditRouteDialog.this.data1
							.get(i, col);
					check = (LwCheckbox) render.getTarget();
					check.setState(value);
				}
				// The same matrix is set again so the grid redraws the new checkbox states.
				EditRouteDialog.this.grid.setModel(EditRouteDialog.this.data1);
			}
		};
		LwImgRender pencilImage = new LwImgRender(ImageUtils.getResourceImage(
				getBundle(), "pencil"), 3);
		LwImgRender eyeImage = new LwImgRender(ImageUtils.getResourceImage(
				getBundle(), "open_eye"), 3);
		caption.putTitle(COL_NAME, Messages.getText("RouteDialog.tabletitle"));
		caption.putTitle(COL_ACTION, eyeImage);
		caption.putTitle(COL_EDIT, pencilImage);
		newGrid.setColWidth(COL_NAME, 280);
		newGrid.setColWidth(COL_ACTION, 30);
		newGrid.setColWidth(COL_EDIT, 40);
		// Zero width hides the column that holds each landmark's "id+author" key.
		newGrid.setColWidth(COL_HIDE_ID, 0);

		newGrid.add(LwGrid.TOP_CAPTION_EL, caption);

		newGrid.setEditorProvider(new LwCustomEditorProvider());
		return newGrid;
	}

	/**
	 * refresh the grid.
	 */
	public void refreshTable() {
		// Reloads the route from the store so the grid shows the saved order, not a local copy.
		editRoute = userStore.getRoute(editRoute.getIdentifier());
		Landmark[] lands = editRoute.getGeometry();

		// Number of landmarks from the first index of the current page to the end. With 23
		// landmarks, page 2 gives 3 rows and page 1 gives 13, capped to MAX_ROWS below.
		int rest = Math.abs((lands.length - (numPagsPointsOfRoute * MAX_ROWS)));

		if (rest < MAX_ROWS) {
			data1 = new Matrix(rest, 4);
			filas = rest;
		} else {
			data1 = new Matrix(MAX_ROWS, 4);
			filas = MAX_ROWS;
		}

		// i is the index in the whole route, and i % MAX_ROWS is the grid row. Landmark 23 on page
		// 2 goes to row 3.
		for (int i = ((numPagsPointsOfRoute * MAX_ROWS)); i < ((numPagsPointsOfRoute + 1)
				* MAX_ROWS)
				&& (i < lands.length) && (i >= 0); i++) {
			if (i < lands.length) {
				data1.put(i % MAX_ROWS, COL_NAME, lands[i].getName());
			}

			for (int j = 1; j < data1.getCols(); j++) {
				if (j == COL_ACTION) {
					// Only the row that the last up or down move landed on starts checked. Both
					// markers are cleared once used, so at most one row is preselected.
					if ((selectedUp != i) && (selectedDown != i)) {
						data1.put(i % MAX_ROWS, j, getCheckToGrid(false));
					} else {
						data1.put(i % MAX_ROWS, j, getCheckToGrid(true));
						selectedUp = -1;
						selectedDown = -1;
					}
				} else if (j == COL_EDIT) {
					data1.put(i % MAX_ROWS, j, getButton());
				} else {
					// The hidden column keeps "id+author", which getLandmark parses back to find
					// the stored landmark.
					data1.put(i % MAX_ROWS, j, new StringBuffer(
							String.valueOf(lands[i].getIdentifier())).append(
							"+").append(lands[i].getAuthor()).toString());
				}
			}
		}

		grid.setModel(data1);
		setInfoGrid();

		// Estimated table height: 30 for the caption, 21 per row, 20 of margin; 10 rows give 260.
		// The scroll pane is resized only when the screen is narrower than 354 or shorter than
		// this. Otherwise its preferred size is left as it is.
		int longitudTabla = 30 + (21 * filas) + 20;
		screenWidth = Activator.gpsConfigData.getScreenWidth();
		screenHeight = Activator.gpsConfigData.getScreenHeight();
		if ((screenWidth < 354) && (screenHeight < longitudTabla)) {
			span3.setPSSize(screenWidth - 25, screenHeight - 120);
		} else if (screenWidth < 354) {
			span3.setPSSize(screenWidth - 25, longitudTabla);
		} else if (screenHeight < longitudTabla) {
			span3.setPSSize(374, screenHeight - 120);
		}

	}

	/**
	 * get a check inicialized on state equal checked param.
	 * 
	 * @param checked
	 *            boolean value of the check
	 * @return LwCompRender with the check
	 */
	private LwCompRender getCheckToGrid(boolean checked) {
		LwCheckbox check = new LwCheckbox();
		check.setState(checked);
		LwCompRender render = new LwCompRender(check);
		return render;
	}

	/**
	 * return row to put button edit.
	 * 
	 * @return LwCompRender with button
	 */
	private LwCompRender getButton() {
		LwButton button = new LwButton(Messages.getText("RouteDialog.tableedit"));
		button.setPSSize(40, 21);
		LwCompRender render = new LwCompRender(button);
		return render;
	}

	/**
	 * Update the label with the range of rows displayed.
	 */
	public void setInfoGrid() {
		// Positions are 1-based for the label. Page 1 of 23 landmarks reads 11, 20 and 23. An
		// empty route reads 1, 0 and 0.
		int iniPos = (numPagsPointsOfRoute * MAX_ROWS) + 1;
		int endPos = iniPos;
		editRoute = userStore.getRoute(editRoute.getIdentifier());
		Landmark[] lands = editRoute.getGeometry();
		int rest = (lands.length - (numPagsPointsOfRoute * MAX_ROWS));
		if (rest < MAX_ROWS) {
			endPos = lands.length;
		} else {
			endPos = ((numPagsPointsOfRoute + 1) * MAX_ROWS);
		}

		numRows.setText(new StringBuffer(Messages
				.getText("RouteDialog.infogrid1"))
				.append(" ")
				.append(iniPos)
				.append(" ")
				.append(Messages.getText("RouteDialog.infogrid2"))
				.append(" ")
				.append(endPos)
				.append(" ")
				.append(Messages.getText("RouteDialog.infogrid3"))
				.append(" ")
				.append(lands.length).toString());
	}

	/**
	 * Return the internal panel that represent the bottom grid commands.
	 * 
	 * @return LwPanel where the bottom commands are
	 */
	public LwPanel getGridCommand() {
		final LwPanel gridCommand = new LwPanel();
		final LwBorderLayout gridCommandLayout = new LwBorderLayout();
		gridCommand.setLwLayout(gridCommandLayout);

		final LwPanel gridButtons = new LwPanel();
		gridButtons.setLwLayout(new LwGridLayout(1, 3));

		numRows = new LwLabel();
		numRows.getTextRender().setFont(DialogConstants.getDefaultFont());
		numRows.setForeground(Color.BLUE);
		gridButtons.add(numRows);

		final LwButton lessPag = new LwButton(Messages
				.getText("RouteDialog.gridcommandbuttonprevious"));
		lessPag.addActionListener(new lessPagEvent());
		gridButtons.add(lessPag);

		final LwButton morePag = new LwButton(Messages
				.getText("RouteDialog.gridcommandbuttonnext"));
		morePag.addActionListener(new morePagEvent());
		gridButtons.add(morePag);

		gridCommand.add(LwBorderLayout.EAST, gridButtons);
		return gridCommand;
	}

	/**
	 * Listener for the Grid. Allow the editing of cells within grids.
	 */
	class LwCustomEditorProvider implements LwEditorProvider {

		/**
		 * @see org.zaval.lw.grid.LwEditorProvider#shouldStartEdit(int, int,
		 *      org.zaval.lw.event.LwVCLEvent)
		 */
		public boolean shouldStartEdit(int row, int col, LwVCLEvent e) {
			// Every cell click starts editing. That is how clicks on the edit button and the
			// checkboxes reach getEditor.
			return true;
		}

		/**
		 * @see org.zaval.lw.grid.LwEditorProvider#getEditor(int, int,
		 *      java.lang.Object)
		 */
		public LwComponent getEditor(int row, int col, Object cell) {
			// The edit column opens the waypoint dialog and returns null, so no in-cell editor is
			// shown.
			if (col == COL_EDIT) {
				Landmark la = getLandmark((String) data1.get(row, COL_HIDE_ID));
				showEvent(la);
				return null;
			} else if (col == COL_ACTION) {
				// The click itself toggles the checkbox, and the same checkbox is used as the
				// editor, so its state is already the new one.
				LwCompRender render = (LwCompRender) cell;
				LwCheckbox checkAux = (LwCheckbox) render.getTarget();
				checkAux.setState(!checkAux.getState());
				return checkAux;
			} else
				return null;
		}

		/**
		 * @see org.zaval.lw.grid.LwEditorProvider#fetchEditedValue(int, int,
		 *      java.lang.Object, org.zaval.lw.LwComponent)
		 */
		public Object fetchEditedValue(int row, int col, Object editedObject,
				LwComponent comp) {
			Object res;
			if (col == COL_ACTION) {
				// The edited checkbox is wrapped back in an LwCompRender, because the code that
				// reads COL_ACTION casts every cell to that type.
				LwCompRender render = new LwCompRender(comp);
				res = render;
			} else {
				res = editedObject;
			}
			return res;
		}

	}

	/**
	 * get phisic landmark.
	 * 
	 * @param pair
	 *            the landmark's id and author of searched landmark colum
	 *            COL_HIDE_ID in this string start is the id and end the author.
	 * @return the landmark found, or null
	 */
	private Landmark getLandmark(String pair) {
		Landmark found = null;

		int inicio = 0;
		// The id is the text before the first '+' and the author is everything after it, so an
		// author may contain '+'. A missing '+' or a non-numeric id throws, which the try below
		// does not catch.
		int separador = pair.indexOf("+");

		int id = Integer.parseInt(pair.substring(inicio, separador));
		String author = pair.substring(separador + 1);

		// A failed store lookup is only printed, and null is returned.
		try {
			found = userStore.getLandmark(id, author);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}

	/**
	 * Deletes the selected waypoints from the route.
	 */
	class deleteEvent implements LwActionListener {

		private boolean success;
		private int cont = 0;

		/**
		 * @see org.zaval.lw.event.LwActionListener#actionPerformed(java.lang.Object,
		 *      java.lang.Object)
		 */
		public void actionPerformed(Object src, Object data) {
			// Ends any cell edit before the checkboxes are read.
			grid.stopEditing(false);
			cont = 0;
			boolean isSelected;
			// We check how many rows are selected
			for (int j = 0; j < EditRouteDialog.this.data1.getRows(); j++) {
				isSelected = false;
				LwCompRender render = (LwCompRender) data1.get(j, COL_ACTION);
				LwCheckbox checkAux = (LwCheckbox) render.getTarget();
				if (checkAux.getState() == true) {
					isSelected = true;
				}
				if (isSelected) {
					cont++;
				}
			}
			if (cont > 0) {
				// If at least there is one row selected we arrange the
				// landmarks
				// from the route: the points before the page on screen, its rows, and the points
				// after it
				List all = Arrays.asList(editRoute.getGeometry());
				int first = numPagsPointsOfRoute * MAX_ROWS;
				ArrayList list = new ArrayList(all.subList(0, first));
				for (int j = 0; j < EditRouteDialog.this.data1.getRows(); j++) {
					isSelected = false;
					LwCompRender render = (LwCompRender) data1.get(j,
							COL_ACTION);
					LwCheckbox checkAux = (LwCheckbox) render.getTarget();
					if (checkAux.getState() == true) {
						isSelected = true;
					}
					// If it is selected, we delete it from Route
					// if not, we add it to the list
					if (isSelected) {
						success = userStore.deleteWaypointOfRoute(
								editRoute.getIdentifier(),
								getLandmark(
										(String) data1.get(j, COL_HIDE_ID))
										.getIdentifier());
						// If it fails, we add it to the list
						if (!success) {
							// A landmark whose removal from the route failed is kept in the new
							// geometry.
							list.add(getLandmark((String) data1.get(j,
									COL_HIDE_ID)));
						}
					} else {
						list.add(getLandmark((String) data1.get(j, COL_HIDE_ID)));
					}

				}
				list.addAll(all.subList(first + data1.getRows(), all.size()));
				// Assign list to route
				Landmark res[] = new Landmark[list.size()];
				for (int i = 0; i < list.size(); i++) {
					res[i] = (Landmark) list.get(i);
				}
				editRoute.setGeometry(res);
			}

			// The route is saved even when no row was selected.
			try {
				userStore.addRoute(editRoute);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			refreshTable();

			// If there is no row selected, we show a message
			if (cont == 0) {
				String msg = Messages.getText("NoFileDeleteDialog.empty");
				// The message comes after the refresh, so the grid is already redrawn behind it.
				MessageBox.showDialog(false, bc, msg, null, 4, 7);
			}
		}

	}

	/**
	 * Opens the dialog to add waypoints to the route.
	 */
	class addEvent implements LwActionListener {
		private EditRouteDialog erdAdd;

		public addEvent(EditRouteDialog erd) {
			this.erdAdd = erd;
		}

		/**
		 * @see org.zaval.lw.event.LwActionListener#actionPerformed(java.lang.Object,
		 *      java.lang.Object)
		 */
		public void actionPerformed(Object src, Object data) {
			// A new dialog is created on each click and given this dialog, so it can work on the
			// route being edited.
			addWptRouteDialog = new AddWptRouteDialog(bc, erdAdd);
			addWptRouteDialog.refreshTable2();
			addWptRouteDialog.showDialog();
		}

	}

	/**
	 * The wpt to edit.
	 * 
	 * @param editland
	 *            the waypoint
	 */
	public void showEvent(Landmark editland) {
		// Opened with no parent window and this dialog as the caller, in the mode without export.
		editWayPointDialog = new EditWaypointDialog(bc, null,
				ShowWaypointDialog.NO_EXPORT_WAYPOINT_DIALOG, this);
		editWayPointDialog.setValues(editland);
		editWayPointDialog.showDialog();
	}

	/**
	 * Shows the previous page of the grid.
	 */
	class lessPagEvent implements LwActionListener {

		public void actionPerformed(Object src, Object data) {
			grid.stopEditing(false);
			// Stops at page 0; pressing previous on the first page does nothing.
			if (numPagsPointsOfRoute > 0) {
				numPagsPointsOfRoute--;
				pagActual--;
				refreshTable();
			}
		}

	}

	/**
	 * Shows the next page of the grid.
	 */
	class morePagEvent implements LwActionListener {

		/**
		 * @see org.zaval.lw.event.LwActionListener#actionPerformed(java.lang.Object,
		 *      java.lang.Object)
		 */
		public void actionPerformed(Object src, Object data) {
			grid.stopEditing(false);

			editRoute = userStore.getRoute(editRoute.getIdentifier());
			Landmark[] lands = editRoute.getGeometry();
			// The last page index is ceil(length / 10) - 1. With 23 landmarks numPagsTotal is 2,
			// extra 0, so pages 0 to 2. With 20 it is 2, extra 1, so pages 0 to 1. An empty route
			// gives -1, so it never advances.
			int numPagsTotal = ((lands.length / MAX_ROWS));
			double aux = lands.length / 10.0;
			int extra = 0;
			if (aux == numPagsTotal) {
				extra = 1;
			}
			if (numPagsPointsOfRoute < (numPagsTotal - extra)) {
				numPagsPointsOfRoute++;
				pagActual++;
				refreshTable();
			}
		}

	}

	private LwTextField getTextField() {
		LwTextField resp = DialogConstants.getDefaultTextField();
		resp.setPSSize(80, -1);
		return resp;
	}

	public String getTitle() {
		return Messages.getText("RouteDialog.editTitle");
	}

	/**
	 * return the grid.
	 * 
	 * @return LwGrid that is the table
	 */
	public LwGrid getGrid() {
		return grid;
	}

	/**
	 * Set the route to edit.
	 * 
	 * @param _route
	 *            the route
	 */
	public void setEditRoute(Route _route) {
		editRoute = _route;
		nameText.setText(editRoute.getName());
		// If reading the description throws, the field shows the text "null".
		try {
			descText.setText(editRoute.getDescription());
		} catch (Exception e) {
			descText.setText("null");
		}
		// Needs nameText and descText, so buildMainPanel must have run before this is called.
		refreshTable();
	}

	/**
	 * return the route that is edit.
	 * 
	 * @return Route
	 */
	public Route getEditRoute() {
		return editRoute;
	}

	/**
	 * Up the selected waypoint of the grid.(ok).<br>
	 * <b>pre: </b> there must be only one waypoint selected.
	 */
	public void upSelectedWpt() {
		grid.stopEditing(false);
		ArrayList list = new ArrayList();
		int cont = 0;
		editRoute = userStore.getRoute(editRoute.getIdentifier());
		Landmark[] lands = editRoute.getGeometry();
		for (int i = 0; i < data1.getRows(); i++) {
			LwCompRender render = (LwCompRender) data1.get(i, COL_ACTION);
			LwCheckbox checkAux = (LwCheckbox) render.getTarget();
			if (checkAux.getState() == true) {
				// Grid rows hold one page, so the row is turned into a route index. Row 0 on page
				// 1 gives elemSub 10 and elemBaj 9, the last landmark of the previous page.
				elemBaj = ((pagActual) * MAX_ROWS) + i - 1;
				elemSub = ((pagActual) * MAX_ROWS) + i;
				cont++;
			}
		}
		if (cont == 1) {
			// only one selected
			if (elemSub != 0) {
				sub = lands[elemSub];
				baj = lands[elemBaj];

				// The swap rebuilds the whole geometry: landmarks before elemBaj, then the
				// selected one, then its former predecessor, then everything after elemSub.
				for (int i = 0; i < elemBaj; i++) {
					list.add(lands[i]);
				}
				list.add(sub);
				list.add(baj);
				for (int i = (elemSub + 1); i < lands.length; i++) {
					list.add(lands[i]);
				}
				// The moved landmark now sits one index higher; refreshTable checks that row and
				// then clears the marker.
				selectedUp = elemSub - 1;

				// Assign list to route
				Landmark res[] = new Landmark[list.size()];
				for (int i = 0; i < list.size(); i++) {
					res[i] = (Landmark) list.get(i);
				}
				editRoute.setGeometry(res);

				try {
					userStore.addRoute(editRoute);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// After a move the grid goes back to its first page.
				pagActual = 0;
				numPagsPointsOfRoute = 0;
				refreshTable();
			}
		} else if (cont == 0) {
			// no one selected
			String msg = Messages.getText("NoWptToMove.empty");
			MessageBox.showDialog(false, bc, msg, null, 4, 6);
		} else {
			// two or more selected
			String msg = Messages.getText("ManyWptToMove.empty");
			MessageBox.showDialog(false, bc, msg, null, 4, 6);
		}

	}

	/**
	 * Down the selected waypoint of the grid.(ok).<br>
	 * <b>pre: </b> there must be only one waypoint selected.
	 */
	public void downSelectedWpt() {
		grid.stopEditing(false);
		ArrayList list = new ArrayList();
		int cont = 0;
		editRoute = userStore.getRoute(editRoute.getIdentifier());
		Landmark[] lands = editRoute.getGeometry();
		for (int i = 0; i < data1.getRows(); i++) {
			LwCompRender render = (LwCompRender) data1.get(i, COL_ACTION);
			LwCheckbox checkAux = (LwCheckbox) render.getTarget();
			if (checkAux.getState() == true) {
				// Same page-to-route mapping as moving up, but elemSub is the landmark below the
				// selected one.
				elemBaj = ((pagActual) * MAX_ROWS) + i;
				elemSub = ((pagActual) * MAX_ROWS) + i + 1;
				cont++;
			}
		}
		if (cont == 1) {
			// only one selected
			if (elemBaj != (lands.length - 1)) {
				sub = lands[elemSub];
				baj = lands[elemBaj];

				for (int i = 0; i < elemBaj; i++) {
					list.add(lands[i]);
				}
				list.add(sub);
				list.add(baj);
				for (int i = (elemSub + 1); i < lands.length; i++) {
					list.add(lands[i]);
				}
				// The moved landmark now sits one index lower; refreshTable checks that row and
				// then clears the marker.
				selectedDown = elemBaj + 1;

				// Assign list to route
				Landmark res[] = new Landmark[list.size()];
				for (int i = 0; i < list.size(); i++) {
					res[i] = (Landmark) list.get(i);
				}
				editRoute.setGeometry(res);

				try {
					userStore.addRoute(editRoute);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				pagActual = 0;
				numPagsPointsOfRoute = 0;
				refreshTable();
			}
		} else if (cont == 0) {
			// no one selected
			String msg = Messages.getText("NoWptToMove.empty");
			MessageBox.showDialog(false, bc, msg, null, 4, 6);
		} else {
			// two or more selected
			String msg = Messages.getText("ManyWptToMove.empty");
			MessageBox.showDialog(false, bc, msg, null, 4, 6);
		}

	}

}
