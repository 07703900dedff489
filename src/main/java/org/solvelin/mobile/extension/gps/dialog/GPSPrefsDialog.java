/*
 * Builds and runs a four-page preferences dialog for location capture. The pages cover the device
 * (GPS and Wi-Fi ticks, each with an options button, over a signal indicator), point averaging and
 * track filters, alerts, and cursor visibility. selectDefaults loads the controls from a
 * Properties map and from the shared Activator.gpsConfigData, and collectPrefs writes them back
 * under fixed keys. actionPerformed pushes the GPS and Wi-Fi ticks into gpsConfigData on OK, opens
 * the sub-dialogs and keeps the filter spinners in step with the navigation mode. The sub-dialogs
 * report back through prefsChanged and checkWifiProviders. Every control field is created by the
 * tab builders, so buildMainPanel must run before selectDefaults, collectPrefs or any handler
 * touches them.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Properties;

import org.solvelin.fmap.mapcontext.layers.vectorial.GraphicLayer;
import org.solvelin.i18n.Messages;
import org.solvelin.mobile.extension.gps.Activator;
import org.solvelin.mobile.extension.gps.GPSInfoSignal;
import org.solvelin.mobile.extension.gps.PrefsListener;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.FileChooserDialog;
import org.solvelin.mobile.ui.lw.FileChooserListener;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zaval.lw.LwAList;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwBorderPan;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCheckbox;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwCompList;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwContainer;
import org.zaval.lw.LwFlowLayout;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwGroup;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwNotebook;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwSpin;
import org.zaval.lw.LwTextRender;
import org.zaval.lw.mask.BasicMaskValidator;
import org.zaval.lw.mask.LwMaskTextField;

/**
 * Shows a simple dialog to set preferences for the GPS receiver extension.
 */
public class GPSPrefsDialog extends OkCancelPrefsDialog implements FileChooserListener, PrefsListener, PropertyChangeListener
{
	/**
	 * Positions of the items in the order getNavigationTypeCombo adds them. actionPerformed,
	 * collectPrefs and selectDefaults compare the list's selected index with these, so reordering
	 * the items means changing these values too.
	 */
	private static final int NAV_COMBO_CAR = 0;
	private static final int NAV_COMBO_BIKE = 1;
	private static final int NAV_COMBO_WALK = 2;
	private static final int NAV_COMBO_CUSTOM = 3;

	/**
	 * Passed together as the filter set of every sound-file chooser; each array holds an
	 * upper-case and a lower-case spelling of one extension.
	 */
	private static String[] FILTER_WAV = { "WAV", "wav" };	
	private static String[] FILTER_MP3 = { "MP3", "mp3" };
	
	private static final Logger logger = LoggerFactory.getLogger(GPSPrefsDialog.class);

	/**
	 * Mirrors gpsConfigData's GPS flag; its state is copied back into gpsConfigData only when OK
	 * is pressed.
	 */
	private LwCheckbox gpsChkbox;
	private LwButton gpsButton;
	private LwCheckbox wifiChkbox;
	private LwButton wifiButton;
	/**
	 * Stays null until getDeviceTab runs, which is why propertyChange checks it before forwarding
	 * events.
	 */
	private GPSInfoSignal infoSignal;
	/**
	 * grf and mc are set only by the five-argument constructor; with the three-argument one both
	 * stay null and are handed on as null to the Wi-Fi preferences dialog.
	 */
	private GraphicLayer grf;
	private MapControl mc;
    private LwCheckbox haccChkbox;
    private LwCheckbox vaccChkbox;
    private LwCheckbox stddevChkbox;
    /**
     * Its list selection decides both the stored trk_type and whether the three filter spinners
     * below are editable.
     */
    private LwCombo navigationTypeCombo;
    private LwSpin pointSpin;
    private LwSpin vertexSpin;    
	/**
	 * distSpin, speedSpin and courseSpin are enabled only in the custom mode; in the other modes
	 * they show that mode's fixed values.
	 */
	private LwSpin distSpin;
	private LwSpin speedSpin;
	private LwSpin courseSpin;
	private LwSpin appWptSpin;
	private LwSpin losWptSpin;
	private LwSpin maxSpeedSpin;
	private LwSpin minQualitySpin;
	private LwCheckbox appVisualChkbox;
	private LwCheckbox appSoundChkbox;
	private LwCheckbox losVisualChkbox;
	private LwCheckbox losSoundChkbox;
	private LwCheckbox speedVisualChkbox;
	private LwCheckbox speedSoundChkbox;
	private LwCheckbox quaVisualChkbox;
	private LwCheckbox quaSoundChkbox;
	private LwButton appWptBtn;
	private LwButton losWptBtn;
	private LwButton maxSpeedBtn;
	private LwButton minQualityBtn;
	private LwCheckbox recenterChkBox;
	private LwCheckbox showChkBox;
	private LwCheckbox showRecenterChkBox;
	/**
	 * Shared as the switch manager of the three visibility checkboxes; collectPrefs and
	 * selectDefaults treat those boxes as one choice out of three.
	 */
	private LwGroup visibilityGroup;

	/**
	 * Leaves grf and mc null, so the Wi-Fi options opened from this dialog get no layer or map
	 * control.
	 */
	public GPSPrefsDialog(BundleContext bc, Properties prefs, PrefsListener listener)
	{
		super(false, bc, prefs, listener);
	}

	/**
	 * The Wi-Fi preferences draw the access points chosen in grf over mc.
	 */
	public GPSPrefsDialog(BundleContext bc, Properties prefs, PrefsListener listener, GraphicLayer grf, MapControl mc)
	{
		super(false, bc, prefs, listener);
		this.grf = grf;
		this.mc = mc;
	}

	public String getTitle()
	{
		return Messages.getText("GPSPrefsDialog.title");
	}

	/**
	 * Routes each event by comparing its source with the controls this dialog built; OK handling
	 * comes first, then the base class, then the dialog's own sources.
	 */
	public void actionPerformed(Object src, Object data)
	{
		// OK keeps which of GPS and Wi-Fi are on, before the listener gets the preferences.
		if (src == getOkButton()) {
			Activator.gpsConfigData.setGpsEnabled(gpsChkbox.getState());
			Activator.gpsConfigData.setWifiEnabled(wifiChkbox.getState());
		}
		// The base dialog then sees every event. The checks below only react to sources built by
		// this dialog.
		super.actionPerformed(src, data);

		// The GPS options dialog gets this dialog as its PrefsListener, so its result comes back
		// through prefsChanged here rather than going straight to the outer listener.
		if (src == gpsButton) {
			GPSGPSPrefsDialog d1 = new GPSGPSPrefsDialog(getBundleContext(), prefs, this);
			d1.showDialog();
		} else if (src == wifiButton) {
			// The Wi-Fi dialog gets this dialog plus the outer listener, grf and mc, so it can
			// report to the outer listener directly and draw its access points over mc.
			GPSWifiFilePrefsDialog d2 = new GPSWifiFilePrefsDialog(this, getBundleContext(), prefs, listener, grf, mc);
			d2.showDialog();
		} else if (src instanceof LwAList) {
			int selected = navigationTypeCombo.getList().getSelectedIndex();
			// Custom unlocks the spinners and leaves whatever values they hold, so the user starts
			// from the previous mode's numbers.
			if (selected == NAV_COMBO_CUSTOM) {
				distSpin.setEnabled(true);
				speedSpin.setEnabled(true);
				courseSpin.setEnabled(true);
			} else {				
				distSpin.setEnabled(false);
				speedSpin.setEnabled(false);
				courseSpin.setEnabled(false);
				// The zeros stand only if the index matches none of the three presets, for example
				// -1 with nothing selected.
				String dist = "0";
				String speed = "0";
				String course = "0";
				// Each preset writes distance in metres, speed in km/h and course in degrees.
				// Choosing bike, for example, gives 50, 5 and 20. These numbers must match the
				// ones selectDefaults writes for the same mode, or reopening the dialog would show
				// different values.
				switch (selected) {
					case NAV_COMBO_CAR:
						dist = "100";
						speed = "15";
						course = "15";
						break;					
					case NAV_COMBO_BIKE:
						dist = "50";
						speed = "5";
						course = "20";
						break;
					case NAV_COMBO_WALK:
						dist = "10";
						speed = "2";
						course = "30";
						break;					
				}
				// The presets are kept as strings and parsed here; a parse failure leaves the
				// spinners as they were.
				try {
					distSpin.setValue(Integer.parseInt(dist));
					speedSpin.setValue(Integer.parseInt(speed));
					courseSpin.setValue(Integer.parseInt(course));
				} catch (NumberFormatException nfe) { }
			}
		} else if (src == appWptBtn) {
			// Each of the four folder buttons opens the same WAV/MP3 chooser with this dialog as
			// its FileChooserListener, so the chosen path arrives through fileSelected. All four
			// share one handler, so that handler cannot tell which alert the file was picked for.
			FileChooserDialog f = new FileChooserDialog(this, null, new String[][] {FILTER_WAV, FILTER_MP3}, 0);
			f.setTitle(Messages.getText("GPSPrefsDialog.alert.sound.file"));
			f.showDialog();
		} else if (src == losWptBtn) {
			FileChooserDialog f = new FileChooserDialog(this, null, new String[][] {FILTER_WAV, FILTER_MP3}, 0);
			f.setTitle(Messages.getText("GPSPrefsDialog.alert.sound.file"));
			f.showDialog();
		} else if (src == maxSpeedBtn) {
			FileChooserDialog f = new FileChooserDialog(this, null, new String[][] {FILTER_WAV, FILTER_MP3}, 0);
			f.setTitle(Messages.getText("GPSPrefsDialog.alert.sound.file"));
			f.showDialog();
		} else if (src == minQualityBtn) {
			FileChooserDialog f = new FileChooserDialog(this, null, new String[][] {FILTER_WAV, FILTER_MP3}, 0);
			f.setTitle(Messages.getText("GPSPrefsDialog.alert.sound.file"));
			f.showDialog();
		}
	}


	/**
	 * The addPage order fixes the tab order: device, capture, alerts, visibility. Each get*Tab
	 * call also creates the control fields the other methods read.
	 */
	public LwPanel buildMainPanel()
	{        
		LwNotebook mainTabbedPane = new LwNotebook();
		mainTabbedPane = new LwNotebook(4);

		// Each heading is a text render in the dialog's default font, with its text taken from the
		// message bundle.
		LwTextRender tab1 =new LwTextRender("");
		tab1.setFont(DialogConstants.getDefaultFont());
		tab1.getTextModel().setText(Messages.getText("GPSPrefsDialog.device"));
		
		LwTextRender tab2=new LwTextRender("");
		tab2.setFont(DialogConstants.getDefaultFont());
		tab2.getTextModel().setText(Messages.getText("GPSPrefsDialog.capture"));
		
		LwTextRender tab3=new LwTextRender("");
		tab3.setFont(DialogConstants.getDefaultFont());
		tab3.getTextModel().setText(Messages.getText("GPSPrefsDialog.alerts"));
		
		LwTextRender tab4=new LwTextRender("");
		tab4.setFont(DialogConstants.getDefaultFont());
		tab4.getTextModel().setText(Messages.getText("GPSPrefsDialog.visibility"));
		
		mainTabbedPane.addPage(tab1, getDeviceTab());
		mainTabbedPane.addPage(tab2, getCaptureTab());
		mainTabbedPane.addPage(tab3, getAlertsTab());		
		mainTabbedPane.addPage(tab4, getVisibilityTab());
				
		mainTabbedPane.setBackground(Color.WHITE);

		return mainTabbedPane;
	}

	/**
	 * GPS and Wi-Fi, each with the button of its own preferences, over the signal indicator.
	 */
	private LwPanel getDeviceTab()
	{
		// Both boxes start unticked here; selectDefaults later sets them from gpsConfigData.
		gpsChkbox = getChkBox(Messages.getText("GPSPrefsDialog.gps"), false);
		wifiChkbox = getChkBox(Messages.getText("GPSPrefsDialog.wifi"), false);
		gpsButton = DialogConstants.getButton("options", "options", this);
		wifiButton = DialogConstants.getButton("options", "options", this);
		infoSignal = new GPSInfoSignal(getBundleContext());
		// Gives the signal indicator a fixed preferred size of 60 by 60 in the centre of the page.
		infoSignal.setPSSize(60, 60);

		LwConstraints rightC = DialogConstants.getTextFieldConstraints();
		LwConstraints leftC = DialogConstants.getLabelConstraints();

		LwPanel panel = new LwPanel();
		panel.setLwLayout(new LwBorderLayout());
		LwPanel left = new LwPanel();
		// Matching two-row grids on each side keep each checkbox on the same row as its options
		// button: GPS on the first row, Wi-Fi on the second.
		left.setLwLayout(new LwGridLayout(2, 1));
		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(2, 1));
		left.add(leftC, gpsChkbox);
		left.add(leftC, wifiChkbox);
		right.add(rightC, gpsButton);
		right.add(rightC, wifiButton);
		LwPanel sources = new LwPanel();
		sources.setLwLayout(new LwBorderLayout());
		sources.add(LwBorderLayout.CENTER, left);
		sources.add(LwBorderLayout.EAST, right);
		panel.add(LwBorderLayout.NORTH, sources);
		panel.add(LwBorderLayout.CENTER, infoSignal);
		return panel;
	}

	/**
	 * Builds two bordered groups: averaging, with five rows of labels and controls, above the
	 * track filter, with four rows.
	 */
	private LwPanel getCaptureTab()
	{						
        LwLabel avgLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.avg"));
        LwLabel pointAvgLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.avg.point"));
        LwLabel vertexAvgLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.avg.vertex"));        
        LwLabel haccAvgLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.avg.filter_hacc"));
        LwLabel vaccAvgLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.avg.filter_vacc"));        
        LwLabel stddevAvgLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.avg.filter_stddev"));
        LwLabel filtLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.filt"));
        LwLabel modeFiltLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.filt.mode"));
        LwLabel distFiltLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.filt.dist"));
        LwLabel speedFiltLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.filt.speed"));
        LwLabel courseFiltLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.filt.course"));
		
		// Arguments are digit count, minimum, maximum, start value and step. courseSpin, for
		// example, takes three digits in 0..180, starts at 15 and steps by 5. These start values
		// hold until selectDefaults or a navigation choice replaces them.
		pointSpin = getSpin(4, 0, 9999, 50, 5);
		vertexSpin = getSpin(4, 0, 9999, 10, 5);
        distSpin = getSpin(4, 0, 9999, 100, 5);
        speedSpin = getSpin(4, 0, 9999, 50, 5);
        courseSpin = getSpin(3, 0, 180, 15, 5);
        
        // These boxes have no text of their own; the label in the same row of the left column
        // names each one.
        haccChkbox = getChkBox("", false);
        vaccChkbox = getChkBox("", false);
        stddevChkbox = getChkBox("", false);
        navigationTypeCombo = getNavigationTypeCombo();
		
		LwConstraints rightC = DialogConstants.getTextFieldConstraints();
		LwConstraints leftC = DialogConstants.getLabelConstraints();
			    
	    LwPanel panel = new LwPanel();
	    panel.setLwLayout(new LwBorderLayout());
	    
	    LwPanel sub1 = new LwPanel();
	    sub1.setLwLayout(new LwBorderLayout());
	    LwPanel sub2 = new LwPanel();
	    sub2.setLwLayout(new LwBorderLayout());
	    
	    LwPanel left = new LwPanel();
	    // The row counts of the left and right grids must equal the number of labels and controls
	    // added, so that each label lines up with its control.
	    left.setLwLayout(new LwGridLayout(5, 1, 1));
	    LwPanel right = new LwPanel();
	    right.setLwLayout(new LwGridLayout(5, 1));	

	    left.add(leftC, pointAvgLabel);
	    left.add(leftC, vertexAvgLabel);
	    left.add(leftC, haccAvgLabel);
	    left.add(leftC, vaccAvgLabel);
	    left.add(leftC, stddevAvgLabel);
	    right.add(rightC, pointSpin);
	    right.add(rightC, vertexSpin);
	    right.add(rightC, haccChkbox);
	    right.add(rightC, vaccChkbox);
	    right.add(rightC, stddevChkbox);
	    
	    sub1.add(LwBorderLayout.CENTER, left);
	    sub1.add(LwBorderLayout.EAST, right);
	    
	    // The same left and right variables are reused for the filter group, with four-row grids
	    // for mode, distance, speed and course.
	    left = new LwPanel();
	    left.setLwLayout(new LwGridLayout(4, 1, 1));
	    right = new LwPanel();
	    right.setLwLayout(new LwGridLayout(4, 1));	

	    left.add(leftC, modeFiltLabel);
	    left.add(leftC, distFiltLabel);
	    left.add(leftC, speedFiltLabel);
	    left.add(leftC, courseFiltLabel);
	    right.add(rightC, navigationTypeCombo);
	    right.add(rightC, distSpin);
	    right.add(rightC, speedSpin);
	    right.add(rightC, courseSpin);
	    
	    sub2.add(LwBorderLayout.CENTER, left);
	    sub2.add(LwBorderLayout.EAST, right);
	    
	    // Each LwBorderPan frames a group under its title label: averaging at the top and the
	    // track filter in the centre.
	    panel.add(LwBorderLayout.NORTH, new LwBorderPan(avgLabel, sub1));	    
	    panel.add(LwBorderLayout.CENTER, new LwBorderPan(filtLabel, sub2));
	    
	    return panel;   
	}

	/**
	 * The add order here defines the NAV_COMBO indices: car 0, bike 1, walk 2, custom 3. select(0)
	 * starts on car, and registering this dialog as selection listener sends mode changes to
	 * actionPerformed.
	 */
	private LwCombo getNavigationTypeCombo()
	{		
		LwCombo ret = new LwCombo();
		LwCompList list = new LwCompList();		
		list.addItem(DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.filt.mode.car")));
		list.addItem(DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.filt.mode.bike")));
		list.addItem(DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.filt.mode.walk")));
		list.addItem(DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.filt.mode.custom")));        
		list.select(0);
		list.addSelectionListener(this);   
		ret.setList(list);
		return ret;
	}	
	
	private LwCheckbox getChkBox(String text, boolean state)
	{
        // Every caller passes 2 as the second constructor argument here, while the visibility
        // boxes are built with 1.
        LwCheckbox resp = new LwCheckbox(text, 2);
        resp.setState(state);
        return resp;
	} 
	
	/**
	 * Builds a masked spinner whose editor accepts at most digits characters, checked against the
	 * closed range min..max.
	 */
	private LwSpin getSpin(int digits, int min, int max, int value, int step)
	{
		StringBuffer maskStr = new StringBuffer("n");
		// The buffer already holds one "n", so the loop adds digits minus one more. Four digits
		// give "nnnn", and a digit count of 0 or less still yields "n".
		for (int i = 1; i < digits; i++) {
			maskStr.append("n");
		}

		LwSpin ret = new LwSpin();
	    // Casts the spinner's editor element to a masked text field, so the mask and validator
	    // apply to typed input.
	    LwMaskTextField mask =(LwMaskTextField)ret.getElement(LwSpin.EDITOR_EL);
	    mask.setMask(maskStr.toString());
    	mask.setValidator(new BasicMaskValidator(min,max));
    	// The step and the start value are set after the mask and validator are installed.
    	ret.setStep(step);
    	ret.setValue(value);
		return ret;
	}	
	
	/**
	 * Lays out four bordered alert groups in a four-row grid: approaching a waypoint, leaving a
	 * waypoint, maximum speed and minimum quality. Each group has a threshold spinner, visual and
	 * sound ticks, and a button that picks a sound file.
	 */
	private LwContainer getAlertsTab()
	{						
        LwLabel appWptLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.alert.app_wpt"));
        LwLabel distLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.alert.distance"));
        LwLabel losWptLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.alert.los_wpt"));
        LwLabel speedLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.alert.speed"));
        LwLabel maxSpeedLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.alert.max_speed"));
        LwLabel qualityLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.alert.qua"));
        LwLabel minQualityLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.alert.min_qua"));
        
        // Thresholds start at 50 and 100 for the two waypoint alerts and 130 for speed, each
        // allowing up to four digits. Quality allows two digits, 0..99, starting at 60.
        appWptSpin = getSpin(4, 0, 9999, 50, 5);
        losWptSpin = getSpin(4, 0, 9999, 100, 5);
        maxSpeedSpin = getSpin(4, 0, 9999, 130, 5);
        minQualitySpin = getSpin(2, 0, 99, 60, 5);

        appVisualChkbox = getChkBox(Messages.getText("GPSPrefsDialog.alert.visual"), false);
        appSoundChkbox = getChkBox(Messages.getText("GPSPrefsDialog.alert.sound"), false);
        losVisualChkbox = getChkBox(Messages.getText("GPSPrefsDialog.alert.visual"), false);
        losSoundChkbox = getChkBox(Messages.getText("GPSPrefsDialog.alert.sound"), false);
        speedVisualChkbox = getChkBox(Messages.getText("GPSPrefsDialog.alert.visual"), false);
        speedSoundChkbox = getChkBox(Messages.getText("GPSPrefsDialog.alert.sound"), false);
        quaVisualChkbox = getChkBox(Messages.getText("GPSPrefsDialog.alert.visual"), false);
        quaSoundChkbox = getChkBox(Messages.getText("GPSPrefsDialog.alert.sound"), false);
        
        // All four buttons register this dialog as their action listener, so presses reach
        // actionPerformed.
        appWptBtn = DialogConstants.getButton("folder_transp", "folder_transp", this);
        losWptBtn = DialogConstants.getButton("folder_transp", "folder_transp", this);
        maxSpeedBtn = DialogConstants.getButton("folder_transp", "folder_transp", this);
        minQualityBtn = DialogConstants.getButton("folder_transp", "folder_transp", this);
                
		LwConstraints rightC = DialogConstants.getTextFieldConstraints();
		LwConstraints leftC = DialogConstants.getLabelConstraints();
			    
	    LwPanel panel = new LwPanel();
	    panel.setLwLayout(new LwGridLayout(4, 1, 1));
	    
	    LwPanel sub1 = new LwPanel();
	    sub1.setLwLayout(new LwBorderLayout());
	    LwPanel sub2 = new LwPanel();
	    sub2.setLwLayout(new LwBorderLayout());
	    LwPanel sub3 = new LwPanel();
	    sub3.setLwLayout(new LwBorderLayout());
	    LwPanel sub4 = new LwPanel();
	    sub4.setLwLayout(new LwBorderLayout());
	    
	    LwPanel left = new LwPanel();
	    left.setLwLayout(new LwGridLayout(2, 1, 1));
	    LwPanel right = new LwPanel();
	    right.setLwLayout(new LwGridLayout(2, 1));	
	    // The flow panel puts the visual tick, the sound tick and the file button on one line, in
	    // the second row of the left grid under the group's label.
	    LwPanel flowPanel = new LwPanel();
	    flowPanel.setLwLayout(new LwFlowLayout());
        flowPanel.add(leftC, appVisualChkbox);
        flowPanel.add(leftC, appSoundChkbox);
        flowPanel.add(leftC, appWptBtn);
	    // Both waypoint groups use distLabel as their row label.
	    left.add(leftC, distLabel);
	    left.add(leftC, flowPanel);	    
	    right.add(rightC, appWptSpin);
	    
	    sub1.add(LwBorderLayout.CENTER, left);
	    sub1.add(LwBorderLayout.EAST, right);
	    
	    left = new LwPanel();
	    left.setLwLayout(new LwGridLayout(2, 1, 1));
	    right = new LwPanel();
	    right.setLwLayout(new LwGridLayout(2, 1));	
	    flowPanel = new LwPanel();
	    flowPanel.setLwLayout(new LwFlowLayout());
        flowPanel.add(leftC, losVisualChkbox);
        flowPanel.add(leftC, losSoundChkbox);
        flowPanel.add(leftC, losWptBtn);
	    left.add(leftC, distLabel);
	    left.add(leftC, flowPanel);
	    right.add(rightC, losWptSpin);
	    
	    sub2.add(LwBorderLayout.CENTER, left);
	    sub2.add(LwBorderLayout.EAST, right);
	    
	    left = new LwPanel();
	    left.setLwLayout(new LwGridLayout(2, 1, 1));
	    right = new LwPanel();
	    right.setLwLayout(new LwGridLayout(2, 1));	
	    flowPanel = new LwPanel();
	    flowPanel.setLwLayout(new LwFlowLayout());
        flowPanel.add(leftC, speedVisualChkbox);
        flowPanel.add(leftC, speedSoundChkbox);
        flowPanel.add(leftC, maxSpeedBtn);
	    left.add(leftC, maxSpeedLabel);
	    left.add(leftC, flowPanel);
	    right.add(rightC, maxSpeedSpin);
	    
	    sub3.add(LwBorderLayout.CENTER, left);
	    sub3.add(LwBorderLayout.EAST, right);
	    
	    left = new LwPanel();
	    left.setLwLayout(new LwGridLayout(2, 1, 1));
	    right = new LwPanel();
	    right.setLwLayout(new LwGridLayout(2, 1));	
	    flowPanel = new LwPanel();
	    flowPanel.setLwLayout(new LwFlowLayout());
        flowPanel.add(leftC, quaVisualChkbox);
        flowPanel.add(leftC, quaSoundChkbox);
        flowPanel.add(leftC, minQualityBtn);
	    left.add(leftC, minQualityLabel);
	    left.add(leftC, flowPanel);
	    right.add(rightC, minQualitySpin);
	    
	    sub4.add(LwBorderLayout.CENTER, left);
	    sub4.add(LwBorderLayout.EAST, right);
	    
	    panel.add(new LwBorderPan(appWptLabel, sub1));
	    panel.add(new LwBorderPan(losWptLabel, sub2));
	    panel.add(new LwBorderPan(speedLabel, sub3));
	    panel.add(new LwBorderPan(qualityLabel, sub4));

	    return panel;   		
	}
	
	
	/**
	 * Stacks the three visibility checkboxes in a three-row grid, all sharing one LwConstraints.
	 */
	private LwContainer getVisibilityTab()
	{						
		LwContainer ret = new LwPanel();
		
		LwConstraints c = new LwConstraints();
		c.ax = 1;			
		c.fill = 0;
		
		ret.setLwLayout(new LwGridLayout(3,1,1));
        
        // The group must exist before the three getters run, because they read the visibilityGroup
        // field directly rather than their parameter.
        visibilityGroup = new LwGroup();        
        // The add order below sets the on-screen order: show, recenter, then show and recenter.
        showChkBox = getShowChkBox(visibilityGroup); 
        recenterChkBox = getRecenterChkBox(visibilityGroup);
        showRecenterChkBox = getShowRecenterCheck(visibilityGroup);
        ret.add(c, showChkBox);
		ret.add(c, recenterChkBox);
		ret.add(c, showRecenterChkBox);       
		return ret;   		
	}
	
    /**
     * Creates a checkbox labelled with the recenter text, sets visibilityGroup as its switch
     * manager and installs it in that group.
     */
    private LwCheckbox getRecenterChkBox(LwGroup switchManger)
    {
        LwCheckbox resp = new LwCheckbox(DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.recenter")),1);				  
        resp.setSwitchManager(visibilityGroup);
        visibilityGroup.install(resp);
        return resp;
    }
    
    /**
     * Same as getRecenterChkBox but labelled with the show text; collectPrefs checks this box
     * first.
     */
    private LwCheckbox getShowChkBox(LwGroup switchManger)
    {
        LwCheckbox resp = new LwCheckbox(DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.show")),1);				  
        resp.setSwitchManager(visibilityGroup);
        visibilityGroup.install(resp);        
        return resp;
    }  
    
    /**
     * The combined option; collectPrefs only reaches this case when neither of the other two boxes
     * is ticked.
     */
    private LwCheckbox getShowRecenterCheck(LwGroup switchManger)
    {
        LwCheckbox resp = new LwCheckbox(DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.show_recenter")),1);		  
        resp.setSwitchManager(visibilityGroup);
        visibilityGroup.install(resp);        
        return resp;        
     } 		 

	/**
	 * @see org.solvelin.mobile.ui.lw.FileChooserListener#fileSelected(java.lang.String)
	 */
	public void fileSelected(String path)
	{
	}


	/**
	 * @see org.solvelin.mobile.extension.gps.PrefsListener#prefsChanged(java.lang.Object, java.util.Properties)
	 */
	public void prefsChanged(Object src, Properties prefs)
	{
		// The GPS receiver chosen: the listener builds its provider, which turns GPS on.
		if (src instanceof GPSGPSPrefsDialog) {
			// Passes the GPS sub-dialog's preferences to this dialog's own listener, keeping the
			// sub-dialog as source; events from other sources are ignored.
			listener.prefsChanged(src, prefs);
			// Re-reads gpsConfigData after the listener ran, so the tick shows the outcome of the
			// provider setup rather than the user's last click.
			gpsChkbox.setState(Activator.gpsConfigData.isGpsEnabled());
		}
	}

	/**
	 * Ticks Wi-Fi when the Wi-Fi preferences have given a Wi-Fi provider; called when they close.
	 */
	public void checkWifiProviders()
	{
		// Reads the shared config rather than the Wi-Fi dialog's controls, so the tick follows
		// whatever state the provider setup left behind.
		wifiChkbox.setState(Activator.gpsConfigData.isWifiEnabled());
	}

	/**
	 * The signal indicator, once built, follows the connected provider.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Events can arrive before the device tab exists, and they are dropped until it does.
		if (infoSignal != null)
			infoSignal.propertyChange(evt);
	}

	/**
	 * @see org.solvelin.mobile.extension.gps.dialog.OkCancelPrefsDialog#collectPrefs(java.util.Properties)
	 */
	public Properties collectPrefs(Properties initPrefs)
	{
		// Writes into the Properties passed in and returns that same object. Numbers are stored as
		// decimal strings, and the three averaging filters as "on" or "off".
		initPrefs.setProperty("avg_point_samples", Integer.toString(pointSpin.getValue()));
		initPrefs.setProperty("avg_vertex_samples", Integer.toString(vertexSpin.getValue()));
		initPrefs.setProperty("avg_filter_hacc", haccChkbox.getState() ? "on" : "off");
		initPrefs.setProperty("avg_filter_vacc", vaccChkbox.getState() ? "on" : "off");
		initPrefs.setProperty("avg_filter_stddev", stddevChkbox.getState() ? "on" : "off");
		// An index outside 0..3 writes no trk_type, so any earlier value in initPrefs stays.
		int selected = navigationTypeCombo.getList().getSelectedIndex();
		switch (selected) {
			case NAV_COMBO_CAR:
				initPrefs.setProperty("trk_type", "car");				
				break;					
			case NAV_COMBO_BIKE:
				initPrefs.setProperty("trk_type", "bike");				
				break;		
			case NAV_COMBO_WALK:
				initPrefs.setProperty("trk_type", "walk");								
				break;		
			case NAV_COMBO_CUSTOM:
				initPrefs.setProperty("trk_type", "custom");				
				break;
		}
		// The spinner values are written in every mode, so a preset mode stores its preset
		// numbers. Car, for example, stores 100, 15 and 15.
		initPrefs.setProperty("trk_filter_dist_m", Integer.toString(distSpin.getValue()));
		initPrefs.setProperty("trk_filter_speed_km_h", Integer.toString(speedSpin.getValue()));
		initPrefs.setProperty("trk_filter_course_deg", Integer.toString(courseSpin.getValue()));
		
		// The three boxes become two flags. Show alone gives show on and recenter off. Recenter
		// alone gives show off and recenter on. The combined box, or no box ticked, gives on and
		// on.
		if (showChkBox.getState()) {
			//only show
			initPrefs.setProperty("cursor_show","on");
			initPrefs.setProperty("cursor_recenter","off");
		} else if (recenterChkBox.getState())
		{
			//only recenter
			initPrefs.setProperty("cursor_show","off");
			initPrefs.setProperty("cursor_recenter","on");
		} else {
			//default
			initPrefs.setProperty("cursor_show","on");
			initPrefs.setProperty("cursor_recenter","on");
		}
		return initPrefs;
	}
	
	
	/**
	 * @see org.solvelin.mobile.extension.gps.dialog.OkCancelPrefsDialog#selectDefaults(java.util.Properties)
	 */
	public void selectDefaults(Properties initPrefs)
	{
		// The device ticks come from the shared config, not from initPrefs.
		gpsChkbox.setState(Activator.gpsConfigData.isGpsEnabled());
		wifiChkbox.setState(Activator.gpsConfigData.isWifiEnabled());

		// A missing key leaves the builder's start value. A value that does not parse as an
		// integer is also ignored, and the spinner keeps what it had.
		if(initPrefs.containsKey("avg_point_samples")) {
            try {
                int value = Integer.parseInt(initPrefs.getProperty("avg_point_samples"));
                pointSpin.setValue(value);
            } catch (NumberFormatException nfe) { }
        }
		if(initPrefs.containsKey("avg_vertex_samples")) {
            try {
                int value = Integer.parseInt(initPrefs.getProperty("avg_vertex_samples"));
                vertexSpin.setValue(value);
            } catch (NumberFormatException nfe) { }
        }
		// A present key with any value other than "on" clears the box; a missing key leaves the
		// box as it is.
		if(initPrefs.containsKey("avg_filter_hacc")) {			
			if ("on".equals(initPrefs.getProperty("avg_filter_hacc"))) {
				haccChkbox.setState(true);
			} else {
				haccChkbox.setState(false);
			}
        }
		if(initPrefs.containsKey("avg_filter_vacc")) {			
			if ("on".equals(initPrefs.getProperty("avg_filter_vacc"))) {
				vaccChkbox.setState(true);
			} else {
				vaccChkbox.setState(false);
			}
		}
		if(initPrefs.containsKey("avg_filter_stddev")) {			
			if ("on".equals(initPrefs.getProperty("avg_filter_stddev"))) {
				stddevChkbox.setState(true);
			} else {
				stddevChkbox.setState(false);
			}
		}
		// The mode is restored before the filter values because the preset branches replace those
		// values in initPrefs.
		if(initPrefs.containsKey("trk_type")) {
			String nav_mode = initPrefs.getProperty("trk_type");
			// The comparison is case-sensitive. An unknown name such as "truck" matches no preset,
			// so the selection does not change, but the spinners are still disabled.
			if (nav_mode.equals("custom")) {
				navigationTypeCombo.getList().select(NAV_COMBO_CUSTOM);
				distSpin.setEnabled(true);
				speedSpin.setEnabled(true);
				courseSpin.setEnabled(true);
			} else {				
				if (nav_mode.equals("car")) {
					navigationTypeCombo.getList().select(NAV_COMBO_CAR);
					// The preset values are written into the caller's Properties, so the blocks
					// below load the preset rather than the stored numbers. Walk, for example,
					// always loads 10, 2 and 30.
					initPrefs.setProperty("trk_filter_dist_m", "100");
					initPrefs.setProperty("trk_filter_speed_km_h", "15");
					initPrefs.setProperty("trk_filter_course_deg", "15");
				} else if (nav_mode.equals("bike")) {
					navigationTypeCombo.getList().select(NAV_COMBO_BIKE);
					initPrefs.setProperty("trk_filter_dist_m", "50");
					initPrefs.setProperty("trk_filter_speed_km_h", "5");
					initPrefs.setProperty("trk_filter_course_deg", "20");
				} else if (nav_mode.equals("walk")) {
					navigationTypeCombo.getList().select(NAV_COMBO_WALK);
					initPrefs.setProperty("trk_filter_dist_m", "10");
					initPrefs.setProperty("trk_filter_speed_km_h", "2");
					initPrefs.setProperty("trk_filter_course_deg", "30");
				}
				distSpin.setEnabled(false);
				speedSpin.setEnabled(false);
				courseSpin.setEnabled(false);
			}
		}
		// Only the custom mode, or a missing trk_type, lets stored filter values come through
		// unchanged.
		if(initPrefs.containsKey("trk_filter_dist_m")) {
            try {
                int value = Integer.parseInt(initPrefs.getProperty("trk_filter_dist_m"));
                distSpin.setValue(value);
            } catch (NumberFormatException nfe) { }
		}
		if(initPrefs.containsKey("trk_filter_speed_km_h")) {
            try {
                int value = Integer.parseInt(initPrefs.getProperty("trk_filter_speed_km_h"));
                speedSpin.setValue(value);
            } catch (NumberFormatException nfe) { }
		}
		if(initPrefs.containsKey("trk_filter_course_deg")) {
            try {
                int value = Integer.parseInt(initPrefs.getProperty("trk_filter_course_deg"));
                courseSpin.setValue(value);
            } catch (NumberFormatException nfe) { }
		}
		
		// Without either cursor key the defaults are show on and recenter off, which ticks the
		// show box.
		boolean show = true;
		boolean recenter = false; 	  

		// getProperty follows containsKey, so equals is called on a present value; anything but
		// "on" counts as off.
		if(initPrefs.containsKey("cursor_show")) {
			show  = initPrefs.getProperty("cursor_show").equals("on");
		}	  
		if(initPrefs.containsKey("cursor_recenter")) {
			recenter = initPrefs.getProperty("cursor_recenter").equals("on");
		}	  
		// Maps the two flags back to one box. On/on ticks the combined box and on/off ticks show.
		// Any case with show off ticks recenter, so off/off reopens as recenter alone, which
		// collectPrefs then saves as off/on. Only one box is set here; none is cleared explicitly.
		if(show && recenter)
		{	
			showRecenterChkBox.setState(true);
		}
		else
		if(show)
		{
			showChkBox.setState(true);
		}
		else
		{
			recenterChkBox.setState(true);
		}   
	}
}
