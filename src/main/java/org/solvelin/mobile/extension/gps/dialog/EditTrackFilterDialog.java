/*
 * Builds a dialog panel where the user sets search criteria for tracks: name, description, author,
 * category, coordinates, maximum result count, sort order and sort field. The filter button writes
 * these into the filter object of the given EditTrackPointDialog and asks that dialog to run its
 * track search again. setPreviusValues fills the form back from that same shared filter. The form
 * stores text as '%'-wrapped patterns and the radio choices as number codes: 100 to 102 for the
 * first group and 50 to 52 for the second. As a LocationListener it fills the coordinate fields
 * from the first fix that has coordinates and saves every such fix in the shared GPS
 * configuration, where the update button reads it.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.awt.Dimension;
import java.util.Enumeration;

import org.solvelin.i18n.Messages;
import org.solvelin.location.Coordinates;
import org.solvelin.location.Location;
import org.solvelin.location.LocationListener;
import org.solvelin.location.LocationProvider;
import org.solvelin.location.TrackStore;
import org.solvelin.mobile.extension.base.layer.raster.Utils;
import org.solvelin.mobile.extension.gps.Activator;
import org.solvelin.mobile.gps.GPSResolutor;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwAdvViewMan;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwBorderPan;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCheckbox;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwCompList;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwGroup;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwListLayout;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwSpin;
import org.zaval.lw.LwTextField;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.event.LwActionListener;
import org.zaval.lw.mask.BasicMaskValidator;
import org.zaval.lw.mask.LwMaskTextField;

/**
 * Only the filter button's listener changes the shared filter; the OK and Cancel buttons just
 * close the panel.
 */
public class EditTrackFilterDialog extends OkCancelDialog implements LocationListener {
	public static String CATEGORY_FILTER = "filter";
	public static String CATEGORY_LIST = "list";
	/**
	 * A category entry's message key is this prefix plus the entry's zero-based position in the
	 * store's enumeration; the suffixes -1 and -2 name the without-category and all-categories
	 * entries.
	 */
	public static String CATEGORY_PREFIX = "TrackDialog.category";

	private LwTextField nameFilter;
	private LwTextField descFilter;
	private LwTextField authorFilter;
	private LwCombo catFilter;
	private LwTextField LongFilter;
	private LwTextField LatFilter;
	private LwSpin maxNumberSpin;
	/**
	 * r1, r2 and r3 form one exclusive group that maps to the codes 100, 101 and 102; r11, r22 and
	 * r33 form a second group that maps to 50, 51 and 52.
	 */
	private LwCheckbox r1;
	private LwCheckbox r2;
	private LwCheckbox r3;
	private LwCheckbox r11;
	private LwCheckbox r22;
	private LwCheckbox r33;
	private EditTrackPointDialog editTrackPointDialog;
	/**
	 * Static and reassigned from Activator.gpsConfigData each time a panel or category combo is
	 * built, so all instances share the latest store.
	 */
	private static TrackStore userStore = null;
	/**
	 * Stays true until the first location fix with coordinates arrives; after that, fixes no
	 * longer overwrite the coordinate fields.
	 */
	private boolean update = true;

	/**
	 * The whole form is built here, so Activator.gpsConfigData must already hold a track store
	 * when the dialog is created.
	 */
	public EditTrackFilterDialog(BundleContext bc, EditTrackPointDialog _editTrackPointDialog) {
		super(false, bc);
		this.editTrackPointDialog = _editTrackPointDialog;
		add(LwBorderLayout.CENTER, buildMainPanel());

	}

	/**
	 * The dialog stops listening on whichever provider is current before it closes, so later fixes
	 * no longer reach this panel.
	 */
	public void actionPerformed(Object src, Object data) {
		LocationProvider p = GPSResolutor.getLocationProvider();
		if (p != null)
			p.removeLocationListener(this);

		// Both buttons close the panel without touching the filter; criteria are applied only by
		// the filter button.
		if (src == getOkButton()) {
			WindowManager.getInstance().closeActivePanel();
		} else if (src == getCancelButton()) {
			WindowManager.getInstance().closeActivePanel();
		}
	}

	/**
	 * Lays the form out in three columns: captions on the left, inputs in the centre and filler
	 * labels on the right. Each caption and its input are added in the same order so that the rows
	 * line up. The centre column also holds the spinner, the two radio groups, the filter button
	 * and a closing note, so it has more rows than the side columns.
	 */
	public LwPanel buildMainPanel() {

		userStore = Activator.gpsConfigData.getTrackStore();
		LwConstraints textConstraints = DialogConstants.getTextFieldConstraints();
		LwConstraints labelConstraints = DialogConstants.getLabelConstraints();

		LwLabel listFilterLabel = DialogConstants.getDefaultLabel(Messages.getText("TrackpointDialog.filter.list"));
		LwPanel general = new LwPanel();
		general.setLwLayout(new LwBorderLayout());

		LwPanel title = new LwPanel();
		title.setLwLayout(new LwGridLayout(1, 1));
		title.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("TrackpointDialog.list.title")));

		general.add(LwBorderLayout.NORTH, title);

		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwGridLayout(1, 1, 1));

		LwPanel sub1 = new LwPanel();
		sub1.setLwLayout(new LwBorderLayout());
		LwPanel left = new LwPanel();
		left.setLwLayout(new LwGridLayout(5, 1));
		LwPanel center = new LwPanel();
		center.setLwLayout(new LwGridLayout(10, 1, 1));
		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(6, 1));

		/** Name, description and author fields **/

		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.name")));
		nameFilter = getTextField();
		center.add(textConstraints, nameFilter);
		right.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.null")));

		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.description")));
		descFilter = getTextField();
		center.add(textConstraints, descFilter);
		right.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.null")));

		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.author")));
		authorFilter = getTextField();
		center.add(textConstraints, authorFilter);
		right.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.null")));

		/** Category field **/

		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("TrackDialog.category")));
		// Built in filter mode, so the list ends with the without-category and all-categories
		// entries, and all-categories starts selected.
		catFilter = getCategoryListCombo(CATEGORY_FILTER);
		center.add(textConstraints, catFilter);
		right.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.null")));

		/** Coordinate fields **/

		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.coordinates")));
		LwPanel Coord = new LwPanel();
		Coord.setLwLayout(new LwBorderLayout());

		LwPanel text = new LwPanel();
		text.setLwLayout(new LwGridLayout(2, 1));
		text.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.longitude")));
		text.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.latitude")));

		LwLabel coordLabel = DialogConstants.getDefaultLabel(Messages.getText("TrackpointDialog.updatebuttonlabel"));

		LwPanel coordinates = new LwPanel();
		coordinates.setLwLayout(new LwGridLayout(1, 2));

		LwPanel coordinates1 = new LwPanel();
		coordinates1.setLwLayout(new LwGridLayout(2, 1));

		LongFilter = getTextField();
		coordinates1.add(textConstraints, LongFilter);

		LatFilter = getTextField();
		coordinates1.add(textConstraints, LatFilter);

		LwPanel coordinates2 = new LwPanel();
		coordinates2.setLwLayout(new LwGridLayout(1, 1));

		LwButton updateButton = new LwButton(Messages.getText("WaypointDialog.updatebutton"));
		Dimension updateSize = updateButton.getPreferredSize();
		updateButton.setSize(updateSize.width, updateSize.height);
		LwAdvViewMan updateViewMan = new LwAdvViewMan();
		updateViewMan.put("bt.on", LwToolkit.getView("br.raised"));
		updateViewMan.put("bt.off", LwToolkit.getView("br.sunken"));
		// The update button copies the latest stored track coordinates into the two fields on
		// demand.
		updateButton.addActionListener(new updateCoordEvent());
		updateButton.setViewMan(updateViewMan);

		coordinates2.add(textConstraints, updateButton);

		coordinates.add(textConstraints, coordinates1);
		coordinates.add(textConstraints, coordinates2);

		Coord.add(LwBorderLayout.WEST, text);
		Coord.add(LwBorderLayout.EAST, coordinates);

		center.add(new LwBorderPan(coordLabel, Coord));

		right.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.null")));

		/** Other fields **/

		LwPanel spinPanel1 = new LwPanel();
		spinPanel1.setLwLayout(new LwBorderLayout());
		// Two-digit mask, valid range 1 to 99, starting value 10, step 1.
		maxNumberSpin = getSpin(2, 1, 99, 10, 1);
		spinPanel1.add(LwBorderLayout.CENTER,
				DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.maxNumber")));
		spinPanel1.add(LwBorderLayout.EAST, maxNumberSpin);
		center.add(textConstraints, spinPanel1);

		/** Radio button **/

		LwPanel part2 = new LwPanel();
		part2.setLwLayout(new LwBorderLayout());

		LwPanel radio = new LwPanel();
		radio.setLwLayout(new LwListLayout(3));
		radio.getViewMan(true).setBorder("br.etched");

		// Putting the checkboxes under one LwGroup makes them behave as radio buttons; r1 starts
		// selected.
		LwGroup group = new LwGroup();

		r1 = new LwCheckbox(Messages.getText("TrackpointDialog.filter.sortAsc"), 1);
		r2 = new LwCheckbox(Messages.getText("TrackpointDialog.filter.sortDes"), 1);
		r3 = new LwCheckbox(Messages.getText("TrackpointDialog.filter.sortNosort"), 1);
		r1.setSwitchManager(group);
		r2.setSwitchManager(group);
		r3.setSwitchManager(group);
		r1.setState(true);

		radio.add(r1);
		radio.add(r2);
		radio.add(r3);

		LwPanel radio2 = new LwPanel();
		radio2.setLwLayout(new LwListLayout(3));
		radio2.getViewMan(true).setBorder("br.etched");

		LwGroup group2 = new LwGroup();

		r11 = new LwCheckbox(Messages.getText("TrackpointDialog.filter.sortName"), 1);
		r22 = new LwCheckbox(Messages.getText("TrackpointDialog.filter.sortDesc"), 1);
		r33 = new LwCheckbox(Messages.getText("TrackpointDialog.filter.sortDist"), 1);
		r11.setSwitchManager(group2);
		r22.setSwitchManager(group2);
		r33.setSwitchManager(group2);
		// r11 starts selected in the second group, so a fresh form gives sort codes 100 and 50.
		r11.setState(true);

		radio2.add(r11);
		radio2.add(r22);
		radio2.add(r33);

		part2.add(LwBorderLayout.WEST, radio);
		part2.add(LwBorderLayout.EAST, radio2);

		center.add(textConstraints, part2);

		/** Filter button **/

		LwButton filterButton = new LwButton(Messages.getText("TrackpointDialog.filterbutton"));
		Dimension filterSize = filterButton.getPreferredSize();
		filterButton.setSize(filterSize.width, filterSize.height);
		LwAdvViewMan filterViewMan = new LwAdvViewMan();
		filterViewMan.put("bt.on", LwToolkit.getView("br.raised"));
		filterViewMan.put("bt.off", LwToolkit.getView("br.sunken"));
		// This button reads the form, updates the shared filter and closes the panel.
		filterButton.addActionListener(new filterEvent());
		filterButton.setViewMan(filterViewMan);

		center.add(filterButton);
		center.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.maybeNull")));

		sub1.add(LwBorderLayout.WEST, left);
		sub1.add(LwBorderLayout.CENTER, center);
		sub1.add(LwBorderLayout.EAST, right);

		resp.add(new LwBorderPan(listFilterLabel, sub1));
		general.add(LwBorderLayout.CENTER, resp);

		return general;
	}

	/**
	 * The reverse of filterEvent. It needs buildMainPanel to have run first so that the fields
	 * exist, and it expects getFilterTrack to return a filter object.
	 */
	public void setPreviusValues() {
		if (editTrackPointDialog != null) {
			/** Name, description and author values **/

			if (editTrackPointDialog.getFilterTrack().getNameFilter() != null) {
				String inicial = editTrackPointDialog.getFilterTrack().getNameFilter();
				// Removes the first and last characters that filterEvent added; for example,
				// "%road%" becomes "road".
				nameFilter.setText(inicial.substring(1, inicial.length() - 1));
			}

			if (editTrackPointDialog.getFilterTrack().getDescFilter() != null) {
				String inicial = editTrackPointDialog.getFilterTrack().getDescFilter();
				descFilter.setText(inicial.substring(1, inicial.length() - 1));
			}

			if (editTrackPointDialog.getFilterTrack().getAuthorFilter() != null) {
				String inicial = editTrackPointDialog.getFilterTrack().getAuthorFilter();
				authorFilter.setText(inicial.substring(1, inicial.length() - 1));
			}

			/** Category value **/

			if (editTrackPointDialog.getFilterTrack().getCatFilter() != null) {
				int res = -1;
				boolean exit = false;
				// The exit flag stops the scan at the first matching entry.
				for (int i = 0; i < catFilter.getList().count() && !exit; i++) {
					LwPanel panelCatego = (LwPanel) catFilter.getList().get(i);
					// Child 1 is the hidden label holding the raw category or message key, not the
					// translated text, so the match does not depend on the UI language. The entry
					// without category stands for the empty string that filterEvent stores for it.
					String categoComp = ((LwLabel) panelCatego.get(1)).getText();
					if (categoComp.equals("TrackDialog.category-1"))
						categoComp = "";
					// The match ignores case. A null category, meaning all categories, skips this
					// block entirely, so the combo keeps its current selection, which starts as
					// all-categories.
					if (editTrackPointDialog.getFilterTrack().getCatFilter().equalsIgnoreCase(categoComp)) {
						res = i;
						exit = true;
					}
				}
				catFilter.getList().select(res);
			}

			/** Coordinates value **/

			if (editTrackPointDialog.getFilterTrack().getCoordFilter() != null) {
				// The values are written back in String.valueOf form, so 40.5 shows as "40.5"
				// rather than the 5-decimal form that locationUpdated produces.
				Coordinates co = editTrackPointDialog.getFilterTrack().getCoordFilter();
				LatFilter.setText(String.valueOf(co.getLatitude()));
				LongFilter.setText(String.valueOf(co.getLongitude()));
			}

			/** Maxnumber spin value **/

			maxNumberSpin.setValue(editTrackPointDialog.getFilterTrack().getNumberResultsFilter());

			/** Radiobuttons values **/

			if (editTrackPointDialog.getFilterTrack().getSortOrderFilter() == 100) {
				// Code 100 selects r1 and 101 selects r2; any other value, 102 included, selects
				// r3.
				r1.setState(true);
			} else if (editTrackPointDialog.getFilterTrack().getSortOrderFilter() == 101) {
				r2.setState(true);
			} else {
				r3.setState(true);
			}

			// Code 50 selects r11 and 51 selects r22; any other value selects r33.
			if (editTrackPointDialog.getFilterTrack().getSortFieldFilter() == 50) {
				r11.setState(true);
			} else if (editTrackPointDialog.getFilterTrack().getSortFieldFilter() == 51) {
				r22.setState(true);
			} else {
				r33.setState(true);
			}
		}

	}

	public String getTitle() {
		return Messages.getText("TrackpointDialog.title");
	}

	/**
	 * Reads the coordinate strings that locationUpdated saved in gpsConfigData. It changes nothing
	 * unless both are present.
	 */
	class updateCoordEvent implements LwActionListener {

		public void actionPerformed(Object src, Object data) {

			String lon = Activator.gpsConfigData.getLongitudeTrack();
			String lat = Activator.gpsConfigData.getLatitudeTrack();

			if (lon != null && lat != null) {
				LongFilter.setText(lon);
				LatFilter.setText(lat);
			}
		}
	}

	/**
	 * Each click recomputes every field below, so nothing from an earlier click carries over.
	 */
	class filterEvent implements LwActionListener {

		private String name;
		private String desc;
		private String auth;
		private String cat;
		private int sort1;
		private int sort2;
		private Coordinates coord;

		/**
		 * Every input is read and checked before any setter runs, so a bad number leaves the
		 * shared filter exactly as it was.
		 */
		public void actionPerformed(Object src, Object data) {

			/**
			 * Name, description and author filters (The textboxes value should be
			 * between the character '%' in order to search it on querys)
			 **/

			if (nameFilter.getText().equals(""))
				name = null;
			else
				name = "%" + nameFilter.getText() + "%";
			// An empty box stores null, which setPreviusValues skips when it fills the form back.
			if (descFilter.getText().equals(""))
				desc = null;
			else
				desc = "%" + descFilter.getText() + "%";
			if (authorFilter.getText().equals(""))
				auth = null;
			else
				auth = "%" + authorFilter.getText() + "%";

			/** Category filter **/

			String catTrad = ((LwLabel) ((LwPanel) (catFilter.getList().getSelected())).get(1)).getText();
			// Uses the hidden raw key, not the shown text. The -2 entry (all categories) becomes
			// null, the -1 entry (without category) becomes the empty string, and any other entry
			// stores the category name from the store.
			if (catTrad.equals("TrackDialog.category-2"))
				cat = null;
			else if (catTrad.equalsIgnoreCase("TrackDialog.category-1"))
				cat = "";
			else
				cat = catTrad;

			/** Coordinates filter **/

			if (LongFilter.getText().equals(""))
				coord = null;
			else {
				// A coordinate filter is set only when both fields are filled; if just one is
				// filled, coord becomes null without a warning.
				if (LatFilter.getText().equals(""))
					coord = null;
				else
					try {
						// Latitude comes first and longitude second. Double.valueOf accepts
						// "40.41" but throws on "40,41", which leads to the message box below.
						coord = new Coordinates(Double.valueOf(LatFilter.getText()),
								Double.valueOf(LongFilter.getText()), Float.NaN);
					} catch (NumberFormatException e) {
						// Nothing is filtered, and the dialog stays open to mend the numbers.
						MessageBox.showDialog(false, bc, Messages.getText("FinishPointDialog.invalid"), null, 4, 1);
						return;
					}
			}

			/** Radio button values **/

			if (r1.getState())
				sort1 = 100;
			else if (r2.getState())
				sort1 = 101;
			else
				sort1 = 102;

			// Sorting by distance (r33) needs a reference point; without coordinates it falls back
			// to code 50, the same as r11.
			if (r11.getState())
				sort2 = 50;
			else if (r22.getState())
				sort2 = 51;
			else {
				if (coord != null)
					sort2 = 52;
				else {
					System.out.println("Coordinates null, filtering by name");
					sort2 = 50;
				}

			}

			// The setters run only after all parsing has succeeded.
			editTrackPointDialog.getFilterTrack().setNameFilter(name);
			editTrackPointDialog.getFilterTrack().setDescFilter(desc);
			editTrackPointDialog.getFilterTrack().setAuthorFilter(auth);
			editTrackPointDialog.getFilterTrack().setCatFilter(cat);
			editTrackPointDialog.getFilterTrack().setCoordFilter(coord);
			editTrackPointDialog.getFilterTrack().setNumberResultsFilter(maxNumberSpin.getValue());
			// Each new filter resets the grid index to 0 instead of keeping the earlier one.
			editTrackPointDialog.getFilterTrack().setIndexGridFilter(0);
			editTrackPointDialog.getFilterTrack().setSortFieldFilter(sort2);
			editTrackPointDialog.getFilterTrack().setSortOrderFilter(sort1);

			// The search runs with the updated filter before the panel closes.
			editTrackPointDialog.filterTracks();

			WindowManager.getInstance().closeActivePanel();

		}

	}

	private LwTextField getTextField() {
		LwTextField resp = DialogConstants.getDefaultTextField();
		// Sets a preferred width of 80, with -1 passed for the height.
		resp.setPSSize(80, -1);
		return resp;

	}

	/**
	 * Builds a mask of one 'n' per digit, so digits 2 gives "nn"; any digits value of 1 or less
	 * still gives "n".
	 */
	private LwSpin getSpin(int digits, int min, int max, int value, int step) {
		StringBuffer maskStr = new StringBuffer("n");
		for (int i = 1; i < digits; i++)
			maskStr.append("n");
		LwSpin ret = new LwSpin();
		// The spinner's editor element is a mask field, so the mask and the range validator are
		// applied there.
		final LwMaskTextField mask = (LwMaskTextField) ret.getElement(LwSpin.EDITOR_EL);
		mask.setMask(maskStr.toString());
		mask.setValidator(new BasicMaskValidator(min, max));
		ret.setStep(step);
		ret.setValue(value);
		return ret;

	}

	/**
	 * Any level other than CATEGORY_FILTER, such as CATEGORY_LIST, lists only the store's
	 * categories and selects the first one. If reading the store throws, the error is logged and
	 * the combo gets whatever items were added before the failure.
	 */
	protected static LwCombo getCategoryListCombo(String level) {
		LwCombo ret = new LwCombo();
		LwCompList list = new LwCompList();
		try {
			userStore = Activator.gpsConfigData.getTrackStore();
			Enumeration categories = userStore.getCategories();
			int i = 0;

			// Each item shows the translated text and keeps the raw category in a hidden label
			while (categories.hasMoreElements()) {
				LwPanel panelLabels = new LwPanel();
				panelLabels.setLwLayout(new LwBorderLayout());
				// The store's category enumeration is read as String elements.
				String label = (String) categories.nextElement();
				LwLabel labelCategory = new LwLabel(label);
				labelCategory.setVisible(false);
				// The shown text depends on the category's position, not its name; the third
				// category, for example, gets the text for key "TrackDialog.category2".
				LwLabel labelTranslation = new LwLabel(Messages.getText(CATEGORY_PREFIX + i));
				panelLabels.add(LwBorderLayout.CENTER, labelTranslation);
				panelLabels.add(LwBorderLayout.SOUTH, labelCategory);
				list.addItem(panelLabels);
				i++;
			}

			/** Filter list adds "without category" and "all categories" options **/

			if (level.equalsIgnoreCase(CATEGORY_FILTER)) {
				LwPanel aux = new LwPanel();
				aux.setLwLayout(new LwBorderLayout());
				LwLabel labelWithoutCategory = new LwLabel("TrackDialog.category-1");
				labelWithoutCategory.setVisible(false);
				aux.add(LwBorderLayout.CENTER,
						DialogConstants.getDefaultLabel(Messages.getText("TrackDialog.category-1")));
				aux.add(LwBorderLayout.SOUTH, labelWithoutCategory);
				list.addItem(aux);

				aux = new LwPanel();
				aux.setLwLayout(new LwBorderLayout());
				LwLabel labelAllCategories = new LwLabel("TrackDialog.category-2");
				labelAllCategories.setVisible(false);
				aux.add(LwBorderLayout.CENTER,
						DialogConstants.getDefaultLabel(Messages.getText("TrackDialog.category-2")));
				aux.add(LwBorderLayout.SOUTH, labelAllCategories);
				list.addItem(aux);

				// Selects the last entry, all-categories, so a fresh filter form starts without a
				// category limit.
				list.select(list.count() - 1);
			} else {
				list.select(0);
			}
		} catch (Exception e) {

			logger.error("Error consulting the categories");
			e.printStackTrace();
		}
		// The list is attached even after an exception, so the method always returns a combo.
		ret.setList(list);
		return ret;
	}

	public void locationUpdated(LocationProvider provider, Location location) {
		// A fix without coordinates changes nothing.
		if (location.getQualifiedCoordinates() == null)
			return;

		// Both values are formatted by Utils.getFormattedDouble with the arguments 5 and false
		// before they are shown or saved.
		String lat = Utils.getFormattedDouble(location.getQualifiedCoordinates().getLatitude(), 5, false);
		String lon = Utils.getFormattedDouble(location.getQualifiedCoordinates().getLongitude(), 5, false);

		// Only the first fix fills the fields, so later fixes never overwrite coordinates the user
		// has typed; newer values remain reachable through the update button.
		if (update) {
			LongFilter.setText(lon);
			LatFilter.setText(lat);

			update = false;

		}

		// Every fix with coordinates is saved here, which is what updateCoordEvent reads back.
		Activator.gpsConfigData.setLatitudeTrack(lat);
		Activator.gpsConfigData.setLongitudeTrack(lon);

	}

	/**
	 * Provider state changes are ignored.
	 */
	public void providerStateChanged(LocationProvider provider, int newState) {
	}

}
