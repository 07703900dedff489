/*
 * Lists the tracks of the GPS configuration's track store one page at a time, in a two-column grid
 * of names and edit buttons. buildMainPanel takes the store, creates a fresh FilterTrack and runs
 * filterTracks, which queries one page plus a total and hands the page to refreshTable. The
 * previous and next buttons move the filter's start index by its page size and query again. The
 * filter and import buttons open child dialogs that are given this dialog, and the grid's editor
 * provider opens an EditTrackDialog for a clicked row, which it finds through the tracks array
 * kept in step with the grid rows.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.awt.Color;

import org.solvelin.fmap.mapcontext.layers.vectorial.GraphicLayer;
import org.solvelin.i18n.Messages;
import org.solvelin.location.LocationProvider;
import org.solvelin.location.Track2;
import org.solvelin.location.TrackStore;
import org.solvelin.mobile.extension.gps.Activator;
import org.solvelin.mobile.extension.gps.FilterTrack;
import org.solvelin.mobile.gps.GPSResolutor;
import org.solvelin.mobile.ui.awt.ImageUtils;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.data.Matrix;
import org.zaval.lw.LwAdvViewMan;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwBorderPan;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCompRender;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwImgRender;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwScrollPan;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.event.LwVCLEvent;
import org.zaval.lw.grid.LwEditorProvider;
import org.zaval.lw.grid.LwGrid;
import org.zaval.lw.grid.LwGridCaption;

/**
 * Track manager dialog: a paged grid of the tracks of the track store that pass the track
 * filter, each with a button that opens its EditTrackDialog, and the buttons that import a GPX
 * file and edit the filter.
 */
public class EditTrackPointDialog extends OkCancelDialog {
	/**
	 * Grid column indexes shared by generateTable, refreshTable and the editor provider.
	 */
	public final static int COL_NAME = 0;
	public final static int COL_EDIT = 1;

	/**
	 * Static, so every instance shares the store last assigned by buildMainPanel.
	 */
	private static TrackStore userStore = null;

	/**
	 * Created in buildMainPanel; the paging buttons and filterTracks read it, and getFilterTrack
	 * hands it out.
	 */
	private FilterTrack filterTrack;

	/** The tracks of the page shown, one a row. */
	private Track2[] tracks = new Track2[0];
	/**
	 * Grid model, replaced by a new Matrix on every refresh.
	 */
	private Matrix data1;
	private LwGrid grid;
	private LwLabel numRows;
	private LwScrollPan span3;
	/**
	 * Number of tracks matching the filter across all pages, set by filterTracks; the next button
	 * never moves the start to it or beyond.
	 */
	private int totalConsulta;

	private LwButton importButton;
	private LwButton filterButton;
	private LwButton lessPag;
	private LwButton morePag;

	/**
	 * The tracks are not drawn: the map's graphics layer and control are not used.
	 */
	public EditTrackPointDialog(BundleContext bc, GraphicLayer grf, MapControl canvas) {
		super(false, bc);
	}

	public void actionPerformed(Object src, Object data) {
		if (src == importButton) {
			new EditTrackImportDialog(bc, this).showDialog();
		} else if (src == filterButton) {
			// stopEditing(false) is called on the grid before another dialog opens over it.
			grid.stopEditing(false);
			EditTrackFilterDialog filterDialog = new EditTrackFilterDialog(bc, this);
			// As the waypoint filter: the first filter dialog opened stays registered, and keeps
			// the last fix in the shared configuration for the "near to" button.
			LocationProvider provider = GPSResolutor.getLocationProvider();
			Object registered = GPSResolutor.getListener(filterDialog);
			if (provider != null) {
				provider.addLocationListener(registered != null ? (EditTrackFilterDialog) registered
						: filterDialog, 1, -1, -1);
				if (registered == null)
					GPSResolutor.addListener(filterDialog);
			}
			// The inputs are filled before the dialog is shown.
			filterDialog.setPreviusValues();
			filterDialog.showDialog();
		} else if (src == lessPag) {
			// Never before the first page.
			if (filterTrack.getIndexGridFilter() > 0) {
				// Start 20 with page 10 goes to 10; start 5 with page 10 goes to max(0, -5) = 0.
				filterTrack.setIndexGridFilter(Math.max(0, filterTrack.getIndexGridFilter()
						- filterTrack.getNumberResultsFilter()));
				filterTracks();
			}
		} else if (src == morePag) {
			// Start 10, page 10, total 25: 20 is below 25 so the page moves; from start 20, 30 is
			// not below 25 and nothing happens.
			int indexAux = filterTrack.getIndexGridFilter() + filterTrack.getNumberResultsFilter();
			if (indexAux < totalConsulta) {
				filterTrack.setIndexGridFilter(indexAux);
				filterTracks();
			}
		} else if (src == getOkButton() || src == getCancelButton()) {
			WindowManager.getInstance().closeActivePanel();
		}
	}

	/**
	 * numRows, grid and span3 are made before filterTracks fills the table at the end.
	 */
	public LwPanel buildMainPanel() {
		// The store and a new filter are taken each time the panel is built, so the filter starts
		// from FilterTrack's own defaults.
		userStore = Activator.gpsConfigData.getTrackStore();
		filterTrack = new FilterTrack();

		LwConstraints textFieldConstraints = DialogConstants.getTextFieldConstraints();
		LwConstraints labelConstraints = DialogConstants.getLabelConstraints();

		LwPanel general = new LwPanel();
		general.setLwLayout(new LwBorderLayout());
		LwPanel title = new LwPanel();
		title.setLwLayout(new LwGridLayout(1, 1));
		title.add(labelConstraints, DialogConstants.getDefaultLabel(Messages
				.getText("TrackpointDialog.list.title")));
		general.add(LwBorderLayout.NORTH, title);

		LwPanel leftPanel = new LwPanel();
		leftPanel.setLwLayout(new LwGridLayout(2, 1));
		leftPanel.add(labelConstraints, DialogConstants.getDefaultLabel(Messages
				.getText("WaypointDialog.listing")));
		// generateTable sets data1 and returns the grid that refreshTable later reuses with new
		// models.
		grid = generateTable();
		span3 = new LwScrollPan(grid);
		span3.getViewMan(true).setBorder("br.plain");
		leftPanel.add(textFieldConstraints, span3);
		LwPanel listPanel = new LwPanel();
		listPanel.setLwLayout(new LwBorderLayout());
		listPanel.add(LwBorderLayout.CENTER, leftPanel);

		LwPanel gridButtons = new LwPanel();
		gridButtons.setLwLayout(new LwGridLayout(1, 3));
		// Shows the range of the page; its text is set by refreshTable.
		numRows = new LwLabel();
		numRows.getTextRender().setFont(DialogConstants.getDefaultFont());
		numRows.setForeground(Color.BLUE);
		gridButtons.add(numRows);
		lessPag = new LwButton(Messages.getText("TrackpointDialog.gridcommandbuttonprevious"));
		lessPag.addActionListener(this);
		gridButtons.add(lessPag);
		morePag = new LwButton(Messages.getText("TrackpointDialog.gridcommandbuttonnext"));
		morePag.addActionListener(this);
		gridButtons.add(morePag);
		LwPanel gridCommand = new LwPanel();
		gridCommand.setLwLayout(new LwBorderLayout());
		gridCommand.add(LwBorderLayout.EAST, gridButtons);
		listPanel.add(LwBorderLayout.SOUTH, gridCommand);

		LwPanel centerPanel = new LwPanel();
		centerPanel.setLwLayout(new LwGridLayout(1, 2));
		importButton = getOptionButton("TrackpointDialog.importbutton");
		centerPanel.add(textFieldConstraints, importButton);
		filterButton = getOptionButton("TrackpointDialog.filterbutton");
		centerPanel.add(textFieldConstraints, filterButton);
		LwPanel optionsPanel = new LwPanel();
		optionsPanel.setLwLayout(new LwBorderLayout());
		optionsPanel.add(LwBorderLayout.CENTER, centerPanel);

		LwPanel responsePanel = new LwPanel();
		responsePanel.setLwLayout(new LwGridLayout(3, 1, 1));
		responsePanel.add(new LwBorderPan(DialogConstants.getDefaultLabel(Messages
				.getText("WaypointDialog.filter.results")), listPanel));
		responsePanel.add(new LwBorderPan(DialogConstants.getDefaultLabel(Messages
				.getText("TrackpointDialog.options")), optionsPanel));
		general.add(LwBorderLayout.CENTER, responsePanel);

		// The first page is read here, so the list is filled as soon as the panel exists.
		filterTracks();
		return general;
	}

	/**
	 * A button of the options, raised and sunk when pressed as those of the other lists.
	 */
	private LwButton getOptionButton(String key) {
		LwButton button = new LwButton(Messages.getText(key));
		LwAdvViewMan viewMan = new LwAdvViewMan();
		viewMan.put("bt.on", LwToolkit.getView("br.raised"));
		viewMan.put("bt.off", LwToolkit.getView("br.sunken"));
		button.setViewMan(viewMan);
		button.addActionListener(this);
		return button;
	}

	public LwGrid generateTable() {
		// An empty two-column model until refreshTable supplies rows.
		data1 = new Matrix(0, 2);
		LwGrid newGrid = new LwGrid(data1);
		LwGridCaption caption = new LwGridCaption(newGrid);
		caption.putTitle(COL_NAME, Messages.getText("WaypointDialog.tabletitle"));
		// The edit column is titled with this bundle's "pencil" image instead of text.
		caption.putTitle(COL_EDIT, new LwImgRender(ImageUtils.getResourceImage(getBundle(), "pencil"), 3));
		newGrid.setColWidth(COL_NAME, 280);
		newGrid.setColWidth(COL_EDIT, 40);
		newGrid.add(LwGrid.TOP_CAPTION_EL, caption);
		newGrid.setEditorProvider(new LwEditorProvider() {
			public LwComponent getEditor(int r, int c, Object value) {
				// The edit column opens the track's dialog; no cell is edited in place.
				if (c == COL_EDIT && r < tracks.length)
					new EditTrackDialog(bc, tracks[r], EditTrackPointDialog.this).showDialog();
				// No editor component is handed back to the grid.
				return null;
			}

			public Object fetchEditedValue(int r, int c, Object data, LwComponent editor) {
				// The cell value is returned unchanged.
				return data;
			}

			public boolean shouldStartEdit(int row, int col, LwVCLEvent e) {
				return true;
			}
		});
		return newGrid;
	}

	/**
	 * Shows the tracks, one a row, and the rows of the page in the label.
	 */
	public void refreshTable(Track2[] t) {
		// Kept in step with the model so the editor provider can index it by row.
		tracks = t;
		data1 = new Matrix(t.length, 2);
		for (int i = 0; i < t.length; i++) {
			data1.put(i, COL_NAME, t[i].getName());
			LwButton edit = new LwButton(Messages.getText("WaypointDialog.tableedit"));
			// Each edit button is 21 high, the same 21 per track counted in the height check
			// below.
			edit.setPSSize(40, 21);
			data1.put(i, COL_EDIT, new LwCompRender(edit));
		}
		grid.setModel(data1);

		// Example: start 10, five tracks, total 15 reads from 11 to 15 of 15; an empty page reads
		// from 0 to the start index.
		int first = t.length == 0 ? 0 : filterTrack.getIndexGridFilter() + 1;
		numRows.setText(Messages.getText("TrackpointDialog.infogrid1") + " " + first + " "
				+ Messages.getText("TrackpointDialog.infogrid2") + " "
				+ (filterTrack.getIndexGridFilter() + t.length) + " "
				+ Messages.getText("TrackpointDialog.infogrid3") + " " + totalConsulta);

		// On a screen shorter than the table, the list takes what the rest of the dialog leaves.
		int screenHeight = Activator.gpsConfigData.getScreenHeight();
		// Ten tracks need 30 + 210 + 20 + 220 = 480; on a screen 400 high the list is set to 180
		// high and to the screen width less 25, at most 344.
		if (screenHeight < 30 + 21 * t.length + 20 + 220)
			span3.setPSSize(Math.min(344, Activator.gpsConfigData.getScreenWidth() - 25), screenHeight - 220);
	}

	/**
	 * Reads the page of tracks that the filter asks for, and their total.
	 */
	public void filterTracks() {
		try {
			FilterTrack f = filterTrack;
			// The page itself: the filter's page size from its start index, in its chosen sort.
			Track2[] page = userStore.getTracks(null, f.getNameFilter(), f.getDescFilter(),
					f.getAuthorFilter(), f.getCatFilter(), f.getCoordFilter(),
					f.getNumberResultsFilter(), f.getIndexGridFilter(), f.getSortOrderFilter(),
					f.getSortFieldFilter());
			// The same filters again, with -1 results from index 0 and fixed sort codes; only the
			// array length is kept, as the total.
			totalConsulta = userStore.getTracks(null, f.getNameFilter(), f.getDescFilter(),
					f.getAuthorFilter(), f.getCatFilter(), f.getCoordFilter(), -1, 0, 102, 50).length;
			refreshTable(page);
		} catch (Exception e) {
			logger.error("Error with the trackStore or filtering the tracks");
			e.printStackTrace();
		}
	}

	public String getTitle() {
		return Messages.getText("TrackpointDialog.title");
	}

	public LwGrid getGrid() {
		return grid;
	}

	public FilterTrack getFilterTrack() {
		return filterTrack;
	}
}
