/*
 * Builds a three-tab GPS preferences dialog on the LW toolkit, and handles its button, group and
 * list events in one actionPerformed. buildMainPanel creates a notebook whose pages come from
 * getDeviceTab, getLogTab and getVisibilityTab. Those builders store each widget in a field, so
 * actionPerformed can only match a source after buildMainPanel has run. The serial and simulation
 * sections share one LwGroup switch manager, and the group's event toggles which section's panel
 * is enabled. Log-tab file choosers write their result into their own text field, while the
 * simulation path chooser calls back into fileSelected.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.awt.Color;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.lw.DefaultFileChooserListener;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.FileChooserDialog;
import org.solvelin.mobile.ui.lw.FileChooserListener;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.solvelin.mobile.ui.lw.UIConstants;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwAList;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwBorderPan;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCheckbox;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwCompList;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwContainer;
import org.zaval.lw.LwFlowLayout;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwGroup;
import org.zaval.lw.LwNotebook;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwTextField;
import org.zaval.lw.LwTextRender;
import org.zaval.lw.event.LwFocusListener;
import org.zaval.lw.event.LwVCLEvent;

/**
 * Implements FileChooserListener so that a chooser created with this dialog as its listener
 * reports the chosen path through fileSelected.
 */
public class GPSPrefsDialog extends OkCancelDialog implements
FileChooserListener {

	private LwCombo protocolCombo;
	private LwButton protocolButton;
	private LwCheckbox serialCheck;
	/**
	 * Holds the serial inputs as one unit, so actionPerformed can enable or disable the whole
	 * section at once; simulatePanel plays the same role for the simulation inputs.
	 */
	private LwPanel serialPanel;
	private LwCheckbox simulateCheck;
	private LwPanel simulatePanel;
	/**
	 * Switch manager shared by serialCheck and simulateCheck; this dialog is registered as its
	 * action listener, so a switch between the two boxes reaches actionPerformed.
	 */
	private LwGroup switchManager;
	/**
	 * Second switch manager, grouping the three visibility checkboxes; no listener is attached to
	 * it.
	 */
	private LwGroup switchManager2;
	private LwCombo portCombo;
	private LwButton portButton;
	private LwCombo baudCombo;
	private LwTextField pathText, periodText;
	private LwButton pathButton;
	private LwCheckbox recenterCheck, iconCheck, iconRecenterCheck;
	private LwCombo formatCombo;
	/**
	 * Path fields of the log tab, each filled by the chooser opened from the folder button next to
	 * it.
	 */
	private LwTextField trackText, wayText, rawText;
	private LwCheckbox stopCheck, storeCheck;
	private LwButton trackButton, wayButton, rawButton;
	private LwButton trackEraseButton, wayEraseButton, rawEraseButton;

	/**
	 * Passes false and the bundle context to OkCancelDialog; no widgets are created here, only in
	 * buildMainPanel.
	 */
	public GPSPrefsDialog(BundleContext bc) {
		super(false, bc);
	};

	/**
	 * Matches source by identity against the widget fields, so every branch depends on the fields
	 * that buildMainPanel sets.
	 */
	public void actionPerformed(Object source, Object data) {
		if (source == protocolButton) {
			// Opens a separate GPSNmeaPrefsDialog that shares this dialog's bundle context.
			GPSNmeaPrefsDialog g=new GPSNmeaPrefsDialog(getBundleContext());
			g.showDialog();

		} else if (source == switchManager) {
			// The state is read after the group has switched, so checking simulation enables
			// simulatePanel and disables serialPanel, and checking serial does the reverse.
			simulatePanel.setEnabled(simulateCheck.getState());
			serialPanel.setEnabled(!simulateCheck.getState());

		} else if (source == pathButton) {
			// This chooser reports to the dialog itself, so the chosen path reaches pathText
			// through fileSelected; only the all-files filter is offered.
			FileChooserDialog f = new FileChooserDialog(this, null,
					new String[][] { UIConstants.FILTER_ALL });
			f.setTitle(Messages.getText("GPSPrefsDialog.73"));
			f.showDialog();

		} else if (source == trackButton) {
			// Each log chooser gets a DefaultFileChooserListener bound to its own text field, so
			// the three choosers don't need fileSelected to tell them apart.
			FileChooserDialog f = new FileChooserDialog(
					new DefaultFileChooserListener(trackText), null,
					new String[][] { UIConstants.FILTER_ALL });
			f.setTitle(Messages.getText("GPSPrefsDialog.74"));
			f.showDialog();

		} else if (source == wayButton) {
			FileChooserDialog f = new FileChooserDialog(
					new DefaultFileChooserListener(wayText), null,
					new String[][] { UIConstants.FILTER_ALL });
			f.setTitle(Messages.getText("GPSPrefsDialog.77"));
			f.showDialog();

		} else if (source == rawButton) {
			FileChooserDialog f = new FileChooserDialog(
					new DefaultFileChooserListener(rawText), null,
					new String[][] { UIConstants.FILTER_ALL });
			f.setTitle(Messages.getText("GPSPrefsDialog.78"));
			f.showDialog();

		} else if (source == portButton) {
			WindowManager.getInstance().closeActivePanel();
		} else if (source == getCancelButton()) {
			// Cancel dismisses the dialog by closing the panel that the WindowManager singleton
			// holds as active.
			WindowManager.getInstance().closeActivePanel();

		} else if (source == getOkButton()) {

		} else if (source == trackEraseButton) {
			
		} else if (source == wayEraseButton) {
			
		} else if (source == rawEraseButton) {
			
		} else if(source instanceof LwAList){
			// Any LwAList source reaches this branch, which covers the port and protocol lists
			// because this dialog registered itself as their selection listener; data must be an
			// Integer index, or the cast below throws ClassCastException.
			System.out.println("combo event");
			System.out.println(data);
			System.out.println(((LwAList)source).getSelectedIndex());
			// re-select the current item when the event index differs from the list's selection
			if( ((LwAList)source).getSelectedIndex() != ((Integer)data).intValue()){
				((LwAList)source).select(((LwAList)source).getSelectedIndex());
			}
		}
	}

	/**
	 * Adds the tabs in the order device, log, visibility; calling it again recreates every widget
	 * and rebinds the fields to the new ones.
	 */
	public LwPanel buildMainPanel() {
		LwNotebook mainTabbedPane = new LwNotebook();
		mainTabbedPane.setSize(240, 260);

		mainTabbedPane = new LwNotebook(4);

		// Each tab title is an LwTextRender using the default dialog font, with its text set from
		// a message key after construction.
		LwTextRender tab1 = new LwTextRender("");
		tab1.setFont(DialogConstants.getDefaultFont());
		tab1.getTextModel().setText(Messages.getText("GPSPrefsDialog.63"));

		LwTextRender tab2 = new LwTextRender("");
		tab2.setFont(DialogConstants.getDefaultFont());
		tab2.getTextModel().setText(Messages.getText("GPSPrefsDialog.64"));

		LwTextRender tab3 = new LwTextRender("");
		tab3.setFont(DialogConstants.getDefaultFont());
		tab3.getTextModel().setText(Messages.getText("GPSPrefsDialog.66"));

		mainTabbedPane.addPage(tab1, getDeviceTab());
		mainTabbedPane.addPage(tab2, getLogTab());
		mainTabbedPane.addPage(tab3, getVisibilityTab());

		mainTabbedPane.setBackground(Color.WHITE);

		return mainTabbedPane;
	}

	/**
	 * Lays out three grid rows: the protocol selector, the serial section and the simulation
	 * section, each with a label column to the west and the inputs in the center.
	 */
	private LwPanel getDeviceTab() {
		LwConstraints l = DialogConstants.getTextFieldConstraints();
		LwConstraints l1 = DialogConstants.getLabelConstraints();
		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwGridLayout(3, 1, 1));
		LwPanel protocolPanel = new LwPanel();
		protocolPanel.setLwLayout(new LwBorderLayout());

		LwPanel protocolPanelLeft = new LwPanel();
		protocolPanelLeft.setLwLayout(new LwGridLayout(1, 1));
		protocolPanelLeft.add(l1, DialogConstants.getDefaultLabel(Messages
				.getText("GPSPrefsDialog.6")));
		protocolCombo = getProtocolCombo();

		LwPanel protocolPanelGrid = new LwPanel();
		protocolPanelGrid.setLwLayout(new LwGridLayout(1, 1, 1));

		LwPanel protocolPanelRight = new LwPanel();
		protocolPanelRight.setLwLayout(new LwBorderLayout());
		protocolPanelRight.add(LwBorderLayout.CENTER, protocolCombo);
		protocolButton = getProtocolButton();
		protocolPanelRight.add(LwBorderLayout.EAST, protocolButton);
		protocolPanelGrid.add(l, protocolPanelRight);
		protocolPanel.add(LwBorderLayout.WEST, protocolPanelLeft);
		protocolPanel.add(LwBorderLayout.CENTER, protocolPanelGrid);
		resp.add(l, protocolPanel);

		serialPanel = new LwPanel();
		// The group is created and listened to before either checkbox is installed in it, so every
		// switch between them reaches actionPerformed.
		switchManager = new LwGroup();
		switchManager.addActionListener(this);
		serialCheck = getSerialCheck(switchManager);
		LwPanel serialGrid = new LwPanel();
		serialGrid.setLwLayout(new LwGridLayout(2, 1));
		serialGrid.add(l1, DialogConstants.getDefaultLabel(Messages
				.getText("GPSPrefsDialog.9")));
		serialGrid.add(l1, DialogConstants.getDefaultLabel(Messages
				.getText("GPSPrefsDialog.20")));

		LwPanel serialGridR = new LwPanel();
		serialGridR.setLwLayout(new LwGridLayout(2, 1, 1));
		portCombo = getPortCombo();
		portButton = DialogConstants.getButton("options",
				"options", this);

		LwPanel portPanel = new LwPanel();
		portPanel.setLwLayout(new LwBorderLayout());
		portPanel.add(LwBorderLayout.CENTER, portCombo);
		portPanel.add(LwBorderLayout.EAST, portButton);
		serialGridR.add(l, portPanel);

		baudCombo = getBaudCombo();
		serialGridR.add(l, baudCombo);
		serialPanel.setLwLayout(new LwBorderLayout());
		serialPanel.add(LwBorderLayout.WEST, serialGrid);
		serialPanel.add(LwBorderLayout.CENTER, serialGridR);

		// The checkbox is placed in the border's title slot, so the section header itself is the
		// switch and serialPanel is its body.
		LwBorderPan serialBorderPan = new LwBorderPan();
		serialBorderPan.add(LwBorderPan.TITLE, serialCheck);
		serialBorderPan.add(LwBorderPan.CENTER, serialPanel);
		resp.add(l, serialBorderPan);

		simulateCheck = getSimulateCheck(switchManager);
		simulatePanel = new LwPanel();
		simulatePanel.setLwLayout(new LwBorderLayout());

		LwPanel simulateGrid = new LwPanel();
		simulateGrid.setLwLayout(new LwGridLayout(2, 1));
		simulateGrid.add(l1, DialogConstants.getDefaultLabel(Messages
				.getText("GPSPrefsDialog.29")));
		simulateGrid.add(l1, DialogConstants.getDefaultLabel(Messages
				.getText("GPSPrefsDialog.30")));

		LwPanel simulateGridR = new LwPanel();
		simulateGridR.setLwLayout(new LwGridLayout(2, 1, 1));

		LwPanel c = new LwPanel();
		c.setLwLayout(new LwBorderLayout());
		pathText = getPathText();
		pathButton = getPathButton();
		c.add(LwBorderLayout.CENTER, pathText);
		c.add(LwBorderLayout.EAST, pathButton);
		simulateGridR.add(l, c);
		periodText = getPeriodText();
		simulateGridR.add(l, periodText);

		simulatePanel.add(LwBorderLayout.WEST, simulateGrid);
		simulatePanel.add(LwBorderLayout.CENTER, simulateGridR);

		LwBorderPan simulateBorderPan = new LwBorderPan();
		simulateBorderPan.add(LwBorderPan.TITLE, simulateCheck);
		simulateBorderPan.add(LwBorderPan.CENTER, simulatePanel);

		resp.add(l, simulateBorderPan);

		// Serial is the initial choice, and both boxes are already in the group when these states
		// are set.
		serialCheck.setState(true);
		simulateCheck.setState(false);
		return resp;
	}

	private LwTextField getPathText() {
		return DialogConstants.getDefaultTextField();
	}

	/**
	 * Starts the simulation period field at 100; the text is not parsed or range-checked here.
	 */
	private LwTextField getPeriodText() {
		LwTextField t = DialogConstants.getDefaultTextField();
		t.setText("100");
		return t;
	}

	/**
	 * Unlike the other combos, this list is built with false and registers the dialog as its
	 * selection listener, so its changes reach the LwAList branch of actionPerformed; select(1)
	 * preselects the second of the three entries.
	 */
	private LwCombo getPortCombo() {
		LwCombo resp = new LwCombo();
		LwCompList l=new LwCompList(false);
		l.addSelectionListener(this);
		l.addItem(DialogConstants.getDefaultLabel("COM3"));
		l.addItem(DialogConstants.getDefaultLabel("COM14"));
		l.addItem(DialogConstants.getDefaultLabel("COM15"));
		l.select(1);
		resp.setList(l);
		return resp;
	}

	/**
	 * Offers six standard baud rates from 4800 to 115200; no item is selected here and no listener
	 * is attached.
	 */
	private LwCombo getBaudCombo() {
		LwCombo resp = new LwCombo();
		LwCompList l=new LwCompList();
		l.addItem(DialogConstants.getDefaultLabel("4800"));
		l.addItem(DialogConstants.getDefaultLabel("9600"));
		l.addItem(DialogConstants.getDefaultLabel("19200"));
		l.addItem(DialogConstants.getDefaultLabel("38400"));
		l.addItem(DialogConstants.getDefaultLabel("57600"));
		l.addItem(DialogConstants.getDefaultLabel("115200"));
		resp.setList(l);
		return resp;
	}

	/**
	 * Installs the box in the given group and makes that group its switch manager;
	 * getSimulateCheck repeats this with its own label.
	 */
	private LwCheckbox getSerialCheck(LwGroup l) {
		LwCheckbox resp = new LwCheckbox(DialogConstants.getDefaultLabel(Messages
				.getText("GPSPrefsDialog.8")), 1);
		l.install(resp);
		resp.setSwitchManager(l);
		return resp;
	}

	private LwCheckbox getSimulateCheck(LwGroup l) {
		LwCheckbox resp = new LwCheckbox(DialogConstants.getDefaultLabel(Messages
				.getText("GPSPrefsDialog.28")), 1);
		l.install(resp);
		resp.setSwitchManager(l);
		return resp;
	}

	/**
	 * Holds a single protocol entry and registers the dialog as its selection listener, so
	 * selections go to the LwAList branch of actionPerformed.
	 */
	private LwCombo getProtocolCombo() {
		LwCombo c = new LwCombo();
		LwCompList l=new LwCompList();
		l.addItem(DialogConstants.getDefaultLabel(Messages
				.getText("GPSPrefsDialog.7")));
		l.addSelectionListener(this);
		c.setList(l);
		return c;
	}

	private LwButton getProtocolButton() {
		return DialogConstants.getButton("options",
				"options", this);
	}

	private LwButton getPathButton() {
		return DialogConstants.getButton("folder_transp",
				"folder_transp", this);
	}

	/**
	 * Each call creates a new button with the same icon, so the three erase buttons are distinct
	 * objects that actionPerformed can tell apart by identity; getPathButton works the same way.
	 */
	private LwButton getEraseButton() {
		return DialogConstants.getButton("eraser",
				"eraser", this);
	}

	/**
	 * Builds a four-row grid with labels on the left and inputs on the right (the format combo and
	 * three path rows), with the two independent checkboxes below it.
	 */
	private LwPanel getLogTab() {
		LwConstraints l = DialogConstants.getTextFieldConstraints();
		LwConstraints l1 = DialogConstants.getLabelConstraints();

		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwBorderLayout());
		LwPanel top = new LwPanel();
		top.setLwLayout(new LwBorderLayout());
		LwPanel left = new LwPanel();
		left.setLwLayout(new LwGridLayout(4, 1));
		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(4, 1, 1));

		formatCombo = getFormatCombo();
		trackText = getTextField();
		wayText = getTextField();
		rawText = getTextField();
		stopCheck = getStopCheck();
		storeCheck = getStoreCheck();
		trackButton = getPathButton();
		wayButton = getPathButton();
		rawButton = getPathButton();
		trackEraseButton = getEraseButton();
		wayEraseButton = getEraseButton();
		rawEraseButton = getEraseButton();

		// Labels go into left in the same order as the rows go into right, so row i of each column
		// lines up; moving one add without the other shifts every label.
		left.add(l1, DialogConstants.getDefaultLabel(Messages
				.getText("GPSPrefsDialog.32")));
		LwPanel trackPanel = new LwPanel();
		trackPanel.setLwLayout(new LwBorderLayout());
		LwPanel trackFlowPanel = new LwPanel();
		trackFlowPanel.setLwLayout(new LwFlowLayout());
		trackFlowPanel.add(l, trackButton);
		trackFlowPanel.add(l, trackEraseButton);
		trackPanel.add(LwBorderLayout.CENTER, trackText);
		trackPanel.add(LwBorderLayout.EAST, trackFlowPanel);

		LwPanel wayPanel = new LwPanel();
		wayPanel.setLwLayout(new LwBorderLayout());
		LwPanel wayFlowPanel = new LwPanel();
		wayFlowPanel.setLwLayout(new LwFlowLayout());
		wayFlowPanel.add(l, wayButton);
		wayFlowPanel.add(l, wayEraseButton);
		wayPanel.add(LwBorderLayout.CENTER, wayText);
		wayPanel.add(LwBorderLayout.EAST, wayFlowPanel);

		LwPanel rawPanel = new LwPanel();
		rawPanel.setLwLayout(new LwBorderLayout());
		LwPanel rawFlowPanel = new LwPanel();
		rawFlowPanel.setLwLayout(new LwFlowLayout());
		rawFlowPanel.add(l, rawButton);
		rawFlowPanel.add(l, rawEraseButton);
		rawPanel.add(LwBorderLayout.CENTER, rawText);
		rawPanel.add(LwBorderLayout.EAST, rawFlowPanel);

		right.add(l, formatCombo);
		left.add(l1, DialogConstants.getDefaultLabel(Messages
				.getText("GPSPrefsDialog.38")));
		right.add(l, trackPanel);
		left.add(l1, DialogConstants.getDefaultLabel(Messages
				.getText("GPSPrefsDialog.39")));
		right.add(l, wayPanel);
		left.add(l1, DialogConstants.getDefaultLabel(Messages
				.getText("GPSPrefsDialog.40")));
		right.add(l, rawPanel);
		top.add(LwBorderLayout.WEST, left);
		top.add(LwBorderLayout.CENTER, right);

		// Uses its own constraints with fill 0, not the shared text-field constraints, for the two
		// checkboxes.
		LwConstraints l2 = new LwConstraints();
		l2.ax = 1;
		l2.fill = 0;

		LwPanel center = new LwPanel();
		center.setLwLayout(new LwGridLayout(2, 1, 0));
		center.add(l2, stopCheck);
		center.add(l2, storeCheck);

		resp.add(LwBorderLayout.NORTH, top);
		resp.add(LwBorderLayout.CENTER, center);

		return resp;
	}

	private LwCombo getFormatCombo() {
		LwCombo resp = new LwCombo();
		LwCompList l=new LwCompList();
		l.addItem(DialogConstants.getDefaultLabel("GPX"));
		l.addItem(DialogConstants.getDefaultLabel("CSV"));
		resp.setList(l);
		return resp;
	}

	private LwTextField getTextField() {
		return DialogConstants.getDefaultTextField();
	}

	/**
	 * Both log checkboxes are built with 2 instead of the 1 used for the grouped boxes, and
	 * neither is installed in a switch group.
	 */
	private LwCheckbox getStopCheck() {
		return new LwCheckbox(DialogConstants.getDefaultLabel(Messages
				.getText("GPSPrefsDialog.42")), 2);
	}
	private LwCheckbox getStoreCheck() {
		return new LwCheckbox(DialogConstants.getDefaultLabel(Messages
				.getText("GPSPrefsDialog.41")), 2);
	}

	/**
	 * Puts the three visibility checkboxes in one row each of a single-column grid, all sharing
	 * switchManager2; unlike the device tab, no initial state is set here.
	 */
	private LwContainer getVisibilityTab() {
		LwContainer resp = new LwPanel();
		LwConstraints l = new LwConstraints();
		l.ax = 1;
		l.fill = 0;
		resp.setLwLayout(new LwGridLayout(3, 1, 1));
		switchManager2 = new LwGroup();
		recenterCheck = getRecenterCheck(switchManager2);
		iconCheck = getIconCheck(switchManager2);
		iconRecenterCheck = getIconRecenterCheck(switchManager2);

		resp.add(l, recenterCheck);
		resp.add(l, iconCheck);
		resp.add(l, iconRecenterCheck);
		return resp;
	}

	/**
	 * Sets the switch manager before installing the box in the group, the reverse of the order
	 * used in getSerialCheck; getIconCheck and getIconRecenterCheck follow this same pattern.
	 */
	private LwCheckbox getRecenterCheck(LwGroup switchManger) {
		LwCheckbox resp = new LwCheckbox(DialogConstants.getDefaultLabel(Messages
				.getText("GPSPrefsDialog.60")), 1);
		resp.setSwitchManager(switchManger);
		switchManger.install(resp);
		return resp;
	}

	private LwCheckbox getIconCheck(LwGroup switchManger) {
		LwCheckbox resp = new LwCheckbox(DialogConstants.getDefaultLabel(Messages
				.getText("GPSPrefsDialog.61")), 1);
		resp.setSwitchManager(switchManger);
		switchManger.install(resp);
		return resp;
	}

	private LwCheckbox getIconRecenterCheck(LwGroup switchManger) {
		LwCheckbox resp = new LwCheckbox(DialogConstants.getDefaultLabel(Messages
				.getText("GPSPrefsDialog.62")), 1);
		resp.setSwitchManager(switchManger);
		switchManger.install(resp);
		return resp;
	}

	/**
	 * Only the simulation path chooser has this dialog as its listener, so every call writes to
	 * pathText.
	 */
	public void fileSelected(String path) {
		pathText.setText(path);
	}

	/**
	 * The dialog title comes from a message key, so it changes with the active locale's messages.
	 */
	public String getTitle() {
		return Messages.getText("GPSPrefsDialog.5");
	}

	/**
	 * Minimal LwAList subclass: the item queries return fixed values (item 0, a null item, zero
	 * count and positions, 10 by 10 item size), and it requests focus again on both gaining and
	 * losing focus.
	 */
	static class TestList extends LwAList implements LwFocusListener{

		public Object getItem(int i) {
			return null;
		}

		public int getItemIdxAt(int x, int y) {
			return 0;
		}

		public int getItemX(int index) {
			return 0;
		}

		public int getItemY(int index) {
			return 0;
		}

		/**
		 * Casts the object to LwComponent before inserting, so passing any other type throws
		 * ClassCastException.
		 */
		public void insertItem( int index, Object o) {
			super.insert(index, (LwComponent)o);
		}

		public int itemCount() {
			return 0;
		}

		protected int itemH(int index) {
			return 10;
		}

		protected int itemW(int index) {
			return 10;
		}

		public void removeAllItems() {
			
		}

		public void removeItem(int i) {
			
		}

		public void focusGained(LwVCLEvent e) {
			requestFocus();
			
		}

		public void focusLost(LwVCLEvent e) {
			requestFocus();
			
		}
	}
}
