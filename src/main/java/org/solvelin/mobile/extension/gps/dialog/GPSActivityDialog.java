/*
 * Shows live GPS activity in a three-page notebook: satellites, selected position data, and a
 * console of raw NMEA text. Property change events fill string fields with the latest value of
 * each location property. Each locationUpdated call redraws the three data fields from those
 * strings, filtered by the checkboxes of a lazily created GPSDataActivityDialog. The console
 * buttons switch a flag that decides whether each location's NMEA text is appended. The save
 * button opens a file chooser that calls back fileSelected, and the static consoleText carries
 * console text from saveConsoleText into the next console built.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

import org.solvelin.i18n.Messages;
import org.solvelin.location.Location;
import org.solvelin.location.LocationListener;
import org.solvelin.location.LocationProperties;
import org.solvelin.location.LocationProvider;
import org.solvelin.mobile.gps.GPSResolutor;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.FileChooserDialog;
import org.solvelin.mobile.ui.lw.FileChooserListener;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.solvelin.mobile.ui.lw.UIConstants;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwFlowLayout;
import org.zaval.lw.LwNotebook;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwScrollPan;
import org.zaval.lw.LwTextField;
import org.zaval.lw.LwTextRender;

public class GPSActivityDialog extends OkCancelDialog implements
		FileChooserListener, LocationListener, PropertyChangeListener {
	/**
	 * Set by Play and cleared by Pause and Stop; while it is false, locationUpdated appends
	 * nothing to the console.
	 */
	private boolean debugging=false;
	private LwButton consolePlayButton;
	private LwButton consolePauseButton;
	private LwButton consoleStopButton;
	private LwButton consoleSaveButton;
	private LwTextField txtConsole;
	private LwTextField txtData1;
	private LwTextField txtData2;
	private LwTextField txtData3;
	private LwButton dataPropertiesButton;
	/**
	 * Latest values stored by propertyChange, kept as text; each stays null until its first event,
	 * and string concatenation then prints "null".
	 */
	private String latitude;
	private String longitude;
	private String altitude;
	private String speed;
	private String hdop;
	private String vdop;
	private String hpe;
	private String vpe;
	private Date date;
	/**
	 * Created on the first press of the options button and reused afterwards; while it is null,
	 * locationUpdated shows a fixed set of values.
	 */
	private GPSDataActivityDialog gData = null;
	private GPSSatelliteDialog gSatellite = null;
	/** The console text kept when the GPS disconnects; a new console starts with it. */
	private static String consoleText = "";
	
	public GPSActivityDialog(BundleContext bc) {
		super(false, bc);
		// Only the OK button is shown, and actionPerformed closes the active panel when it is
		// pressed.
		getCancelButton().setVisible(false);
	}

	/**
	 * The first three checks are independent ifs, and the save check starts a separate else-if
	 * chain. A play, pause or stop press therefore also runs through the later tests, none of
	 * which match it.
	 */
	public void actionPerformed(Object source, Object argument) {
		if (source == this.consolePlayButton){
			debugging = true;
		}
		if (source == this.consolePauseButton){
			debugging = false;
		}
		if (source == this.consoleStopButton){
			debugging = false;
			// Stop also clears the text captured so far, which Pause does not.
			txtConsole.setText("");
		}
		if (source == this.consoleSaveButton){
		  
		  // This dialog is passed as the chooser's listener, so a chosen path arrives in
		  // fileSelected.
		  FileChooserDialog f =new FileChooserDialog(
			  this,null,
			  new String[][]{UIConstants.FILTER_ALL},
			  1);
			f.setTitle(Messages.getText("GPSFilePrefsDialog.40"));
			f.showDialog();
		}
		else if (source == this.dataPropertiesButton){
			if(gData==null){
				gData=new GPSDataActivityDialog(getBundleContext());
			}
			// The same instance is shown each time, so checkbox states set earlier carry over.
			gData.showDialog();
		}	
		
		else if (source == this.getOkButton()) {
			WindowManager.getInstance().closeActivePanel();
		}
	}
	
	public LwPanel buildMainPanel() {
		LwNotebook resp = new LwNotebook();

		LwTextRender tab1 = new LwTextRender("");
		tab1.setFont(DialogConstants.getDefaultFont());
		tab1.getTextModel().setText(Messages.getText("GPSActivityDialog.1"));
		LwTextRender tab2 = new LwTextRender("");
		tab2.setFont(DialogConstants.getDefaultFont());
		tab2.getTextModel().setText(Messages.getText("GPSActivityDialog.2"));
		LwTextRender tab3 = new LwTextRender("");
		tab3.setFont(DialogConstants.getDefaultFont());
		tab3.getTextModel().setText(Messages.getText("GPSActivityDialog.3"));

		// Pages are added in the order satellites, data, console. The page builders also create
		// the fields that locationUpdated and fileSelected use, so those methods need
		// buildMainPanel to have run first.
		resp.addPage(tab1, getSatellitePanel());
		resp.addPage(tab2, getDataPanel());
		resp.addPage(tab3, getConsolePanel());
		
		return resp;
	}

	private LwPanel getSatellitePanel() {
		// Each call creates a new satellite view; when no provider is available, the view is
		// returned unregistered and receives no updates.
		gSatellite = new GPSSatelliteDialog();
		LocationProvider provider = GPSResolutor.getLocationProvider();
		if (provider != null) {
			provider.addPropertyChangeListener( gSatellite);
		}
		return gSatellite;
	}

	private LwPanel getDataPanel() { 
		LwPanel panelNorth = new LwPanel();
		panelNorth.setLwLayout(new LwBorderLayout());
		LwPanel panelCenter = new LwPanel();
		panelCenter.setLwLayout(new LwBorderLayout());
		LwPanel resp = new LwPanel();

		resp.setLwLayout(new LwBorderLayout());
		LwPanel panel1 = new LwPanel();
		panel1.setLwLayout(new LwBorderLayout());
		LwPanel panel2 = new LwPanel();
		panel2.setLwLayout(new LwBorderLayout());
		LwPanel panel3 = new LwPanel();
		panel3.setLwLayout(new LwBorderLayout());
		
		// Pressing this button opens GPSDataActivityDialog through actionPerformed.
		dataPropertiesButton = DialogConstants.getButton(
				"options",
				"options", this);
		panelNorth.add(LwBorderLayout.EAST,dataPropertiesButton);
		
		// Filled by locationUpdated with, in order, position, altitude and speed; then time; then
		// precision values.
		txtData1 = DialogConstants.getDefaultTextField();
		txtData2 = DialogConstants.getDefaultTextField();
		txtData3 = DialogConstants.getDefaultTextField();
		
		panel1.add(LwBorderLayout.CENTER,txtData1);
		panel2.add(LwBorderLayout.CENTER,txtData2);
		panel3.add(LwBorderLayout.CENTER,txtData3);
		
		panelCenter.add(LwBorderLayout.NORTH,panel1);
		panelCenter.add(LwBorderLayout.CENTER,panel2);
		panelCenter.add(LwBorderLayout.SOUTH,panel3);
		
		resp.add(LwBorderLayout.NORTH,panelNorth);
		resp.add(LwBorderLayout.CENTER,panelCenter);
				
		return resp;
	}

	private LwPanel getConsolePanel() {
		LwPanel resp = new LwPanel();
		
		consolePauseButton=DialogConstants.getButton(getBundle(), "gps_console_pause",
				"gps_console_pause",this);
		consoleSaveButton=DialogConstants.getButton(getBundle(), "gps_console_save_2",
				"gps_console_save_2",this);
		consoleStopButton=DialogConstants.getButton(getBundle(), "gps_console_stop",
				"gps_console_stop",this);
		consolePlayButton=DialogConstants.getButton(getBundle(), "gps_console_play",
				"gps_console_play",this);
		
		
		resp.setLwLayout(new LwBorderLayout());
		LwPanel top = new LwPanel();
		top.setLwLayout(new LwBorderLayout());
		LwPanel topCenter = new LwPanel();
		topCenter.setLwLayout(new LwFlowLayout());
		topCenter.add(consolePlayButton);
		topCenter.add(consolePauseButton);
		topCenter.add(consoleStopButton);
		LwPanel topRight = new LwPanel();
		topRight.setLwLayout(new LwFlowLayout());
		topRight.add(consoleSaveButton);
		top.add(LwBorderLayout.CENTER,topCenter);
		top.add(LwBorderLayout.EAST,topRight);
		
		LwPanel center=new LwPanel();
		LwBorderLayout layout=new LwBorderLayout();
		center.setLwLayout(layout);
		txtConsole = DialogConstants.getDefaultTextField();
		txtConsole.setEditable(false);
		// Restores text kept by saveConsoleText from an earlier console; at first it is empty.
		txtConsole.setText(consoleText);
		center.add(LwBorderLayout.CENTER,txtConsole);
		resp.add(LwBorderLayout.NORTH, top);
		// The console is shown through a scroll pane that wraps txtConsole.
		resp.add(LwBorderLayout.CENTER,  new LwScrollPan(txtConsole));
		return resp;
	}

	public String getTitle() {
		return Messages.getText("GPSActivityDialog.0");
	}

	/**
	 * This callback and the other empty ones below have no effect on the display, which is fed
	 * only by propertyChange and locationUpdated.
	 */
	public void gpsNewPosition(double longitude, double latitude) {
	}

	public void gpsDisconnected(int origin) {
	}

	public void gpsNewAltitude(double altitude) {
	}

	public void gpsNewSatsUsed(int satUsed) {
	}

	public void gpsNewPDOP(double pdop) {
	}

	public void gpsNewQuality(int quality) {
	}

	public void gpsNewStatus(int status) {
	}

	public void gpsNewHeading(double heading) {
	}

	public void gpsNewStarfire(int starfire) {
	}

	public void gpsNewRMS(double rms) {
	}
	
	public void fileSelected(String path) {
		File file = new File(path);
		try{
		    // FileWriter without the append flag replaces any content the file already has.
		    PrintWriter out = new PrintWriter(new FileWriter(file));
		    String content = txtConsole.getText();
		    out.print(content);
		    out.close();
		  }
		  catch (Exception e) {
		    // Any failure while opening or writing shows a message box and prints the stack trace;
		    // nothing is retried.
		    String msg=Messages.getText("GPSActivityDialog.20");
		    MessageBox.showDialog(false, bc,
		    		            msg, this,
			            3, 1);
		    e.printStackTrace();
		   }
	}

	public void locationUpdated(LocationProvider provider, Location location) {
		String extra_info= location.getExtraInfo("application/X-jsr179-location-nmea");
		
		// NMEA text accumulates until Stop clears it, and Pause keeps what is already shown. A fix
		// of another protocol has no NMEA text.
		if(debugging && extra_info != null){
			String text=txtConsole.getText();
			text= text + extra_info;
			txtConsole.setText(text);
		}
		// All three messages are rebuilt from scratch on each update. Their values come from the
		// most recent propertyChange events, not from the location argument.
		String message1="";
		String message2="";
		String message3="";
		// Without the options dialog, every value except VPE is shown, the same set as the
		// defaults in GPSDataActivityDialog, where only vPrecision is off.
		if(gData==null){
			message1 = message1 + "Latitud: "+ latitude + "\n"+"Longitud: "+ longitude + "\n";
			message1 = message1 + "Altitud: "+ altitude + " m\n";
			message1 = message1 + "Velocidad: "+ speed + " km/h\n";

			message2 = message2 + "Tiempo: "+ date + "\n";
			
			message3 = message3 + "HDOP: "+ hdop+"\n";
			message3 = message3 + "VDOP: "+ vdop+"\n";
			message3 = message3 + "HPE: "+ hpe + "\n";			
		}else{
			if(gData.getPosition()){
				message1 = message1 + "Latitud: "+ latitude + "\n"+"Longitud: "+ longitude + "\n";
			}
			if(gData.getAltitude()){
				message1 = message1 + "Altitud: "+ altitude + " m\n";
			}
			if(gData.getSpeed()){
				message1 = message1 + "Velocidad: "+ speed + " km/h\n";
			}
			// The time line is shown regardless of the checkboxes.
			message2 = message2 + "Tiempo: "+ date + "\n";

			if(gData.getHDOP()){
				message3 = message3 + "HDOP: "+ hdop+"\n";
			}
			if(gData.getVDOP()){
				message3 = message3 + "VDOP: "+ vdop+"\n";
			}
			if(gData.getHPrecision()){
				message3 = message3 + "HPE: "+ hpe + "\n";
			}
			if(gData.getVPrecision()){
				message3 = message3 + "VPE: "+ vpe + "\n";
			}
		}
		txtData1.setText(message1);
		txtData2.setText(message2);
		txtData3.setText(message3);
	}
	
	public void providerStateChanged(LocationProvider provider, int newState) {
	}

	/**
	 * Keeps the console text for the next console.
	 */
	public void saveConsoleText() {
		// Does nothing if the console panel has not been built yet.
		if (txtConsole != null)
			consoleText = txtConsole.getText();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String key = evt.getPropertyName();

		// The timestamp value must be a Long, which is unboxed and given to Date as milliseconds.
		// Every branch expects a non-null new value, and keys not listed here are ignored.
		if (key.equals(LocationProperties.TIMESTAMP)) {
			long timestamp = (Long) evt.getNewValue();
			date = new Date(timestamp);
		} else if (key.equals(LocationProperties.LATITUDE)) {
			latitude = evt.getNewValue().toString();
		} else if (key.equals(LocationProperties.LONGITUDE)) {
			longitude = evt.getNewValue().toString();
		} else if (key.equals(LocationProperties.ALTITUDE)) {
			altitude = evt.getNewValue().toString();
		} else if (key.equals(LocationProperties.SPEED)) {
			speed = evt.getNewValue().toString();
		} else if (key.equals(LocationProperties.GNSS_HDOP)) {
			hdop = evt.getNewValue().toString();
		} else if (key.equals(LocationProperties.GNSS_VDOP)) {
			vdop = evt.getNewValue().toString();
		} else if (key.equals(LocationProperties.ERROR_HPE)) {
			hpe = evt.getNewValue().toString();
		} else if (key.equals(LocationProperties.ERROR_VPE)) {
			vpe = evt.getNewValue().toString();
		}

	}
}
