/*
 * Edits the shared route filter held by an EditRoutesDialog and makes that dialog list its routes
 * again. The constructor builds the form at once. setPreviusValues copies the dialog's current
 * filter into the inputs, and the filter button writes them back through filter and then calls
 * filterRoutes. Text filters travel wrapped in "%", sort choices as the codes 100 to 102 and 50 to
 * 52, and the point as one Coordinates object or null. OK and Cancel only close the panel, so only
 * the filter button changes the filter.
 */
package org.solvelin.mobile.extension.gps.dialog;

import org.solvelin.i18n.Messages;
import org.solvelin.location.Coordinates;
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
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwGroup;
import org.zaval.lw.LwListLayout;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwSpin;
import org.zaval.lw.LwTextField;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.mask.BasicMaskValidator;
import org.zaval.lw.mask.LwMaskTextField;

/**
 * Edits the route filter of an EditRoutesDialog (name, description, a point to sort by
 * distance, the page size and the sort) and filters its list again. Routes have no author nor
 * category, so these are not offered; a route is as far as its first waypoint.
 */
public class EditRoutesFilterDialog extends OkCancelDialog {

	/**
	 * The four text inputs are assigned in buildMainPanel from its fields array, in label order:
	 * name, description, longitude, latitude.
	 */
	private LwTextField nameFilter;
	private LwTextField descFilter;
	private LwTextField longFilter;
	private LwTextField latFilter;
	/**
	 * Page size, copied into the filter's number of results when filtering.
	 */
	private LwSpin maxNumberSpin;
	/** Sort order: ascending (100), descending (101), none (102). */
	private LwCheckbox[] order = new LwCheckbox[3];
	/** Sort field: name (50), description (51), distance (52). */
	private LwCheckbox[] field = new LwCheckbox[3];
	private LwButton filterButton;

	/**
	 * Owner whose FilterRoute is read and changed in place; filterRoutes is called on it after
	 * every successful filter.
	 */
	private EditRoutesDialog routesDialog;

	public EditRoutesFilterDialog(BundleContext bc, EditRoutesDialog _routesDialog) {
		super(false, bc);
		routesDialog = _routesDialog;
		// Building here means every input exists before setPreviusValues or actionPerformed can
		// touch it.
		add(LwBorderLayout.CENTER, buildMainPanel());
	}

	public void actionPerformed(Object src, Object data) {
		if (src == filterButton) {
			try {
				// filter parses the coordinates, so a NumberFormatException from it lands in the
				// catch below.
				filter();
			} catch (NumberFormatException e) {
				// Nothing is filtered, and the dialog stays open to mend the numbers.
				MessageBox.showDialog(false, bc, Messages.getText("FinishPointDialog.invalid"), null, 4, 1);
				return;
			}
			// A successful filter also closes this dialog.
			WindowManager.getInstance().closeActivePanel();
		} else if (src == getOkButton() || src == getCancelButton()) {
			// Both buttons just close, and whatever was typed since the last filter is dropped.
			WindowManager.getInstance().closeActivePanel();
		}
	}

	public LwPanel buildMainPanel() {
		LwConstraints textConstraints = DialogConstants.getTextFieldConstraints();
		LwConstraints labelConstraints = DialogConstants.getLabelConstraints();

		LwPanel left = new LwPanel();
		// left and center each receive eight items, one a row, so each label sits beside its
		// input: four texts, the spin, the sort box, the filter button and a note, with
		// "WaypointDialog.null" labels filling the left where an input has no caption.
		left.setLwLayout(new LwGridLayout(8, 1));
		LwPanel center = new LwPanel();
		center.setLwLayout(new LwGridLayout(8, 1, 1));
		String[] labels = { "WaypointDialog.name", "WaypointDialog.description",
				"WaypointDialog.longitude", "WaypointDialog.latitude" };
		LwTextField[] fields = new LwTextField[labels.length];
		for (int i = 0; i < labels.length; i++) {
			left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText(labels[i])));
			fields[i] = DialogConstants.getDefaultTextField();
			fields[i].setPSSize(80, -1);
			center.add(textConstraints, fields[i]);
		}
		nameFilter = fields[0];
		descFilter = fields[1];
		longFilter = fields[2];
		latFilter = fields[3];

		// Two digits, 1 to 99, from 10.
		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.maxNumber")));
		maxNumberSpin = new LwSpin();
		LwMaskTextField mask = (LwMaskTextField) maxNumberSpin.getElement(LwSpin.EDITOR_EL);
		mask.setMask("nn");
		mask.setValidator(new BasicMaskValidator(1, 99));
		maxNumberSpin.setStep(1);
		maxNumberSpin.setValue(10);
		center.add(textConstraints, maxNumberSpin);

		LwPanel sort = new LwPanel();
		sort.setLwLayout(new LwBorderLayout());
		// Order radios go west and field radios east; getRadios fills both arrays here, so they
		// exist before setPreviusValues or filter reads them.
		sort.add(LwBorderLayout.WEST, getRadios(order, new String[] { "sortAsc", "sortDes", "sortNosort" }));
		sort.add(LwBorderLayout.EAST, getRadios(field, new String[] { "sortName", "sortDesc", "sortDist" }));
		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.null")));
		center.add(textConstraints, sort);

		filterButton = new LwButton(Messages.getText("RouteDialog.filterbutton"));
		LwAdvViewMan viewMan = new LwAdvViewMan();
		viewMan.put("bt.on", LwToolkit.getView("br.raised"));
		viewMan.put("bt.off", LwToolkit.getView("br.sunken"));
		filterButton.setViewMan(viewMan);
		// Events reach actionPerformed, which tells this button apart from OK and Cancel by
		// identity.
		filterButton.addActionListener(this);
		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.null")));
		center.add(filterButton);
		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.null")));
		center.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.maybeNull")));

		LwPanel sub = new LwPanel();
		sub.setLwLayout(new LwBorderLayout());
		sub.add(LwBorderLayout.WEST, left);
		sub.add(LwBorderLayout.CENTER, center);

		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwGridLayout(1, 1, 1));
		// The bordered panel holds the whole form, and general puts the list title above it.
		resp.add(new LwBorderPan(DialogConstants.getDefaultLabel(Messages.getText("WaypointDialog.filter.list")), sub));
		LwPanel general = new LwPanel();
		general.setLwLayout(new LwBorderLayout());
		general.add(LwBorderLayout.NORTH, DialogConstants.getDefaultLabel(Messages.getText("RouteDialog.list.title")));
		general.add(LwBorderLayout.CENTER, resp);
		return general;
	}

	/**
	 * Three radio buttons of one group, the first chosen.
	 */
	private LwPanel getRadios(LwCheckbox[] radios, String[] keys) {
		LwPanel radio = new LwPanel();
		radio.setLwLayout(new LwListLayout(3));
		radio.getViewMan(true).setBorder("br.etched");
		LwGroup group = new LwGroup();
		// Each radio is labelled from "WaypointDialog.filter." plus its key and shares one LwGroup
		// switch manager with its siblings.
		for (int i = 0; i < radios.length; i++) {
			radios[i] = new LwCheckbox(Messages.getText("WaypointDialog.filter." + keys[i]), 1);
			radios[i].setSwitchManager(group);
			radio.add(radios[i]);
		}
		// The starting choice is index 0 of each array, the codes 100 (ascending) and 50 (name).
		radios[0].setState(true);
		return radio;
	}

	/**
	 * Shows the filter of the routes dialog: the texts without the "%" around them.
	 */
	public void setPreviusValues() {
		EditRoutesDialog.FilterRoute f = routesDialog.getFilterRoute();
		// Stored filters look like "%text%"; substring(1, length - 1) strips one character at each
		// end, so "%bar%" shows as "bar".
		if (f.getNameFilter() != null)
			nameFilter.setText(f.getNameFilter().substring(1, f.getNameFilter().length() - 1));
		if (f.getDescFilter() != null)
			descFilter.setText(f.getDescFilter().substring(1, f.getDescFilter().length() - 1));
		// With no point stored, the coordinate texts keep whatever they held.
		if (f.getCoordFilter() != null) {
			longFilter.setText(String.valueOf(f.getCoordFilter().getLongitude()));
			latFilter.setText(String.valueOf(f.getCoordFilter().getLatitude()));
		}
		maxNumberSpin.setValue(f.getNumberResultsFilter());
		// The code minus its base, clamped to 0..2, picks the radio: 101 gives index 1, 102 index
		// 2, any code under 100 index 0 and any over 102 index 2.
		order[Math.min(Math.max(f.getSortOrderFilter() - 100, 0), 2)].setState(true);
		// Same clamping from base 50: 52 chooses distance, while 0 gives -50 and so chooses name.
		field[Math.min(Math.max(f.getSortFieldFilter() - 50, 0), 2)].setState(true);
	}

	/**
	 * Sets the filter from the fields, from the first page, and filters the routes. An empty
	 * text is no filter, another matches anywhere in the field; sorting by distance needs both
	 * coordinates, else it sorts by name.
	 */
	private void filter() {
		EditRoutesDialog.FilterRoute f = routesDialog.getFilterRoute();
		// Name and description are stored before the coordinates are parsed, so a bad number
		// leaves these two set on the filter while filterRoutes is never reached.
		f.setNameFilter(nameFilter.getText().equals("") ? null : "%" + nameFilter.getText() + "%");
		f.setDescFilter(descFilter.getText().equals("") ? null : "%" + descFilter.getText() + "%");
		Coordinates coord = null;
		// Latitude is passed first and longitude second, with NaN as the third value; one empty
		// coordinate text means no point at all.
		if (!longFilter.getText().equals("") && !latFilter.getText().equals(""))
			coord = new Coordinates(Double.parseDouble(latFilter.getText()),
					Double.parseDouble(longFilter.getText()), Float.NaN);
		f.setCoordFilter(coord);
		// Taken from the spin, whose mask validator keeps it between 1 and 99.
		f.setNumberResultsFilter(maxNumberSpin.getValue());
		// A changed filter always restarts at the first page.
		f.setIndexGridFilter(0);
		// Each group has one radio on, and its index is added to the base: order index 1 gives
		// 101, field index 0 gives 50.
		for (int i = 0; i < 3; i++) {
			if (order[i].getState())
				f.setSortOrderFilter(100 + i);
			if (field[i].getState())
				f.setSortFieldFilter(i == 2 && coord == null ? 50 : 50 + i);
		}
		// The owner reads the updated FilterRoute and rebuilds its list.
		routesDialog.filterRoutes();
	}

	public String getTitle() {
		return Messages.getText("RouteDialog.title");
	}
}
