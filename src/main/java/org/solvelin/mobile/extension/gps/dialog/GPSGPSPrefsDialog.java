/*
 * Lets the user pick the receiver's protocol and connection and turns the choice into GPS
 * preferences. The base class's showDialog runs buildMainPanel first, which creates the combos,
 * and then selectDefaults, which selects the combo items and fills one property set for each
 * connection from the given preferences. Each options button opens a sub-dialog with this dialog
 * as its listener, and that sub-dialog's OK hands back a new set through prefsChanged. On OK,
 * collectPrefs writes protocol, target and Type and merges in only the selected connection's set,
 * and the base class passes the result to the listener.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.util.Properties;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.extension.gps.PrefsListener;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwCompList;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwContainer;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;

/**
 * Chooses the GPS receiver: its protocol and its connection, whose settings the options button
 * beside it edits in a dialog of their own (serial port, Bluetooth device, replay file, gpsd
 * socket). On OK the listener gets the preferences with "protocol", "target" and "Type".
 */
public class GPSGPSPrefsDialog extends OkCancelPrefsDialog
{
	/**
	 * These values are the positions of the items added in getProtocolCombo, so the two must stay
	 * in the same order.
	 */
	private static final int PROT_COMBO_NMEA = 0;
	private static final int PROT_COMBO_SIRF = 1;
	private static final int PROT_COMBO_TSIP = 2;
	private static final int PROT_COMBO_GPSD = 3;

	/**
	 * These values are the positions of the items in getConnectionCombo, and selectDefaults maps
	 * the target values comm, btspp, file and http onto them in that order.
	 */
	private static final int CONN_COMBO_SERIAL = 0;
	private static final int CONN_COMBO_BLUETOOTH = 1;
	private static final int CONN_COMBO_FILE = 2;
	private static final int CONN_COMBO_SOCKET = 3;

	private static final Logger logger = LoggerFactory.getLogger(GPSGPSPrefsDialog.class);

	/**
	 * The sets are created empty on each selectDefaults call and replaced whole by prefsChanged.
	 * Only the selected connection's set reaches the preferences collected on OK.
	 */
	private Properties serialPrefs;	
	private Properties bluetoothPrefs;
	private Properties filePrefs;
	private Properties socketPrefs;

	private LwCombo protocolCombo;
	private LwButton protocolButton;	
	private LwCombo connectionCombo;
	private LwButton connectionButton;

	public GPSGPSPrefsDialog(BundleContext bc, Properties prefs, PrefsListener listener)
	{
		super(false, bc, prefs, listener);
	}

	public String getTitle()
	{
		return Messages.getText("GPSGPSPrefsDialog.title");
	}

	public void actionPerformed(Object src, Object data)
	{
		// The base class handles OK and Cancel; the options buttons are neither, so for them it
		// does nothing and only the branches below act.
		super.actionPerformed(src, data);

		if (src == protocolButton) {
			// TSIP and GPSd have no case, so their options button opens nothing.
			int selected = protocolCombo.getList().getSelectedIndex();
			switch (selected) {
				case PROT_COMBO_NMEA:
					GPSNmeaPrefsDialog d1 = new GPSNmeaPrefsDialog(getBundleContext());
					d1.showDialog();
					break;
				case PROT_COMBO_SIRF:
					GPSSirfPrefsDialog d2 = new GPSSirfPrefsDialog(getBundleContext());
					d2.showDialog();
					break;						
			}
		} else if (src == connectionButton) {
			int selected = connectionCombo.getList().getSelectedIndex();
			switch (selected) {
				case CONN_COMBO_SERIAL:
					// The sub-dialog starts from the set held now, which may come from an earlier
					// OK in it. Its own OK returns a set through prefsChanged on this dialog.
					GPSSerialPrefsDialog d1 = new GPSSerialPrefsDialog(getBundleContext(), serialPrefs, this);
					d1.showDialog();
					break;
				case CONN_COMBO_BLUETOOTH:
					GPSBluetoothPrefsDialog d2 = new GPSBluetoothPrefsDialog(getBundleContext(), bluetoothPrefs, this);
					d2.showDialog();
					break;
				case CONN_COMBO_FILE:
					GPSFilePrefsDialog d3 = new GPSFilePrefsDialog(getBundleContext(), filePrefs, this);
					d3.showDialog();
					break;						
				case CONN_COMBO_SOCKET:
					GPSSocketPrefsDialog d4 = new GPSSocketPrefsDialog(getBundleContext(), socketPrefs, this);
					d4.showDialog();
					break;						
			}
		}
	}

	public LwPanel buildMainPanel()
	{	    
	    LwLabel protocolLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.protocol"));
	    LwLabel connectionLabel = DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.connection"));
	    // Both labels get the larger width and height of the two, so the two rows line up whatever
	    // the translated texts are.
	    int width  = Math.max(protocolLabel.getPreferredSize().width, connectionLabel.getPreferredSize().width);
	    int height = Math.max(protocolLabel.getPreferredSize().height,connectionLabel.getPreferredSize().height);
	    protocolLabel.setPSSize(width, height);
	    connectionLabel.setPSSize(width, height);
	    
	    protocolCombo = getProtocolCombo();
	    connectionCombo = getConnectionCombo();
	    
	    // Both buttons have the same text, so actionPerformed tells them apart by identity and not
	    // by data.
	    protocolButton = DialogConstants.getButton("options", "options", this);
	    connectionButton = DialogConstants.getButton("options", "options", this);
		
		LwConstraints rightC = DialogConstants.getTextFieldConstraints();
		LwConstraints leftC = DialogConstants.getLabelConstraints();
			    
	    LwPanel panel = new LwPanel();
	    panel.setLwLayout(new LwBorderLayout());
	    LwPanel left = new LwPanel();
	    left.setLwLayout(new LwGridLayout(2, 1));
	    LwPanel right = new LwPanel();
	    right.setLwLayout(new LwGridLayout(2, 1, 1));	    
	    
	    left.add(leftC, protocolLabel);
	    left.add(leftC, connectionLabel);
	    
	    LwContainer c = new LwPanel();
	    c.setLwLayout(new LwBorderLayout());
	    c.add(LwBorderLayout.CENTER, protocolCombo);
	    c.add(LwBorderLayout.EAST, protocolButton);
	    right.add(rightC, c);
	    
	    c = new LwPanel();
	    c.setLwLayout(new LwBorderLayout());
	    c.add(LwBorderLayout.CENTER, connectionCombo);
	    c.add(LwBorderLayout.EAST, connectionButton);
	    right.add(rightC, c);
	    
	    panel.add(LwBorderLayout.WEST, left);
	    panel.add(LwBorderLayout.CENTER, right);
	    return panel;
	}
	
	/**
	 * The items follow PROT_COMBO_NMEA to PROT_COMBO_GPSD; their texts are the values of
	 * "protocol".
	 */
	private LwCombo getProtocolCombo()
	{		
		LwCombo ret = new LwCombo();
		LwCompList list = new LwCompList();
		list.addItem(DialogConstants.getDefaultLabel("NMEA 0183"));
		list.addItem(DialogConstants.getDefaultLabel("SiRF"));
		list.addItem(DialogConstants.getDefaultLabel("TSIP"));
		list.addItem(DialogConstants.getDefaultLabel("GPSd"));
		// NMEA 0183 stays selected when the preferences have no protocol or one that matches no
		// item.
		list.select(0);
		ret.setList(list);
		return ret;
	}
	
	private LwCombo getConnectionCombo()
	{		
		LwCombo ret = new LwCombo();
		LwCompList list = new LwCompList();
		list.addItem(DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.serial")));
		list.addItem(DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.bluetooth")));
		list.addItem(DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.simulation")));
		list.addItem(DialogConstants.getDefaultLabel(Messages.getText("GPSPrefsDialog.socket")));
		// The serial item stays selected when the preferences have no target or one that
		// selectDefaults does not map.
		list.select(0);
		ret.setList(list);
		return ret;
	}
	
	/**
	 * @see org.solvelin.mobile.extension.gps.PrefsListener#prefsChanged(java.lang.Object, java.util.Properties)
	 */
	public void prefsChanged(Object src, Properties prefs)
	{
		// The source's class decides which set is replaced. Sources of other classes are ignored,
		// and the new set replaces the old one rather than merging into it.
		if (src instanceof GPSSerialPrefsDialog) {
			this.serialPrefs = prefs;
			logger.debug(new StringBuffer("New serial port config: ").append(prefs.toString()).toString());
		} else if (src instanceof GPSBluetoothPrefsDialog) {
			this.bluetoothPrefs = prefs;
			logger.debug(new StringBuffer("New bluetooth config: ").append(prefs.toString()).toString());
		} else if (src instanceof GPSFilePrefsDialog) {
			this.filePrefs = prefs;
			logger.debug(new StringBuffer("New file config: ").append(prefs.toString()).toString());
		} else if (src instanceof GPSSocketPrefsDialog) {
			this.socketPrefs = prefs;
			logger.debug(new StringBuffer("New GPSd socket config: ").append(prefs.toString()).toString());
		}
	}
		

	/**
	 * @see org.solvelin.mobile.extension.gps.dialog.OkCancelPrefsDialog#collectPrefs(java.util.Properties)
	 */
	public Properties collectPrefs(Properties initPrefs)
	{
		// The default branch catches GPSd and any other index, for example -1 if nothing were
		// selected, so protocol is always written.
		int selected = protocolCombo.getList().getSelectedIndex();
		switch (selected) {
			case PROT_COMBO_NMEA:
				initPrefs.setProperty("protocol", "NMEA 0183");
				break;					
			case PROT_COMBO_SIRF:
				initPrefs.setProperty("protocol", "SiRF");
				break;		
			case PROT_COMBO_TSIP:
				initPrefs.setProperty("protocol", "TSIP");
				break;
			default:
				initPrefs.setProperty("protocol", "GPSd");
				break;								
		}
		
		// Any index other than 0 to 2 is written as target "http" with the socket settings. putAll
		// needs the selected set to be non-null, and selectDefaults creates all four sets. "Type"
		// names the connection for the provider that GPSConfigFunc builds.
		selected = connectionCombo.getList().getSelectedIndex();
		switch (selected) {
			case CONN_COMBO_SERIAL:
				initPrefs.setProperty("target", "comm");
				initPrefs.setProperty("Type", "SerialPort");
				initPrefs.putAll(serialPrefs);
				break;					
			case CONN_COMBO_BLUETOOTH:
				initPrefs.setProperty("target", "btspp");
				initPrefs.setProperty("Type", "Bluetooth");
				initPrefs.putAll(bluetoothPrefs);
				break;		
			case CONN_COMBO_FILE:
				initPrefs.setProperty("target", "file");
				initPrefs.setProperty("Type", "SimulFile");
				initPrefs.putAll(filePrefs);
				break;		
			default:
				initPrefs.setProperty("target", "http");
				initPrefs.setProperty("Type", "Socket");
				initPrefs.putAll(socketPrefs);
				break;								
		}
		// The object returned is initPrefs itself, which the base class passes as the dialog's own
		// prefs, so that object is changed in place. Keys of another connection that are already
		// in it, such as port_name after a switch to file, are left as they are.
		return initPrefs;
	}


	/**
	 * @see org.solvelin.mobile.extension.gps.dialog.OkCancelPrefsDialog#selectDefaults(java.util.Properties)
	 */
	public void selectDefaults(Properties initPrefs)
	{
		// New sets are made on each call, and only the keys named below are copied into them. Any
		// other key in initPrefs never reaches a sub-dialog.
		serialPrefs = new Properties();	
		bluetoothPrefs = new Properties();	
		filePrefs = new Properties();
		socketPrefs = new Properties();
		
		if (initPrefs.containsKey("protocol")) {
			String protocol = initPrefs.getProperty("protocol");
			// The match is on exact label text. For example "SiRF" gives 1, while "sirf" gives -1
			// and leaves the current selection.
			int i = comboIndexOf(protocolCombo, protocol);
			if (i != -1) {
				protocolCombo.getList().select(i);
			}
		}
		
		if (initPrefs.containsKey("target")) {
			String target = initPrefs.getProperty("target");
			// For example, target "btspp" selects item 1 and copies device_addr and baud_rate into
			// the Bluetooth set. The other three sets stay empty until their sub-dialogs return.
			if (target.equals("comm")) {
				connectionCombo.getList().select(CONN_COMBO_SERIAL);
				if (initPrefs.containsKey("port_name")) {
					serialPrefs.setProperty("port_name", initPrefs.getProperty("port_name"));
				}
				if (initPrefs.containsKey("baud_rate")) {
					serialPrefs.setProperty("baud_rate", initPrefs.getProperty("baud_rate"));
				}
			} else if (target.equals("btspp")) {
				connectionCombo.getList().select(CONN_COMBO_BLUETOOTH);
				if (initPrefs.containsKey("device_addr")) {
					bluetoothPrefs.setProperty("device_addr", initPrefs.getProperty("device_addr"));
				}
				if (initPrefs.containsKey("baud_rate")) {
					bluetoothPrefs.setProperty("baud_rate", initPrefs.getProperty("baud_rate"));
				}
			} else if (target.equals("file")) {
				connectionCombo.getList().select(CONN_COMBO_FILE);
				if (initPrefs.containsKey("file_name")) {
					filePrefs.setProperty("file_name", initPrefs.getProperty("file_name"));
				}
				// The file connection keeps interval, which Activator's defaults set to 1000 for
				// the replayed file.
				if (initPrefs.containsKey("interval")) {
					filePrefs.setProperty("interval", initPrefs.getProperty("interval"));
				}				
			} else if (target.equals("http")) {
				connectionCombo.getList().select(CONN_COMBO_SOCKET);
				if (initPrefs.containsKey("host_name")) {
					socketPrefs.setProperty("host_name", initPrefs.getProperty("host_name"));
				}
				if (initPrefs.containsKey("port_number")) {
					socketPrefs.setProperty("port_number", initPrefs.getProperty("port_number"));
				}
			}
		}
	}
}
