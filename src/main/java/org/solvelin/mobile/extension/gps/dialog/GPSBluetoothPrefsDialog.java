/*
 * Lets the user pick a Bluetooth GPS device and a baud rate. Discovery runs while the main panel
 * is built, so building waits until discover returns. Each found device becomes a combo item made
 * of its address, the separator and its name. collectPrefs cuts the address back out of the
 * selected item, and selectDefaults finds a stored address by matching the address plus the
 * separator as a prefix.
 */
package org.solvelin.mobile.extension.gps.dialog;

import java.util.Properties;

import org.solvelin.i18n.Messages;
import org.solvelin.location.comm.BluetoothDevice;
import org.solvelin.location.comm.BluetoothDeviceDiscover;
import org.solvelin.mobile.extension.gps.PrefsListener;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwAList;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwCompList;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwContainer;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;

public class GPSBluetoothPrefsDialog extends OkCancelPrefsDialog {
	
	
	
	/**
	 * Joins the address and name in each item and marks where collectPrefs cuts. An address must
	 * not contain it, because the cut happens at its first occurrence.
	 */
	public static final String BLUETOOTH_SEPARATION_NAME="  "; // DO NOT MODIFY!
	
	/**
	 * Passed to discover as its timeout.
	 */
	private static final long BLUETOOTH_CONNECTION_TIMEOUT=12000;

	private LwCombo addressCombo;
	private LwButton refreshButton;
	private LwCombo baudCombo;

	public GPSBluetoothPrefsDialog(BundleContext bc, Properties prefs,
			PrefsListener listener) {
		super(false, bc, prefs, listener);
	}

	public String getTitle() {
		return Messages.getText("GPSBluetoothPrefsDialog.title");
	}

	public LwPanel buildMainPanel() {
		LwLabel addressLabel = DialogConstants
				.getDefaultLabel(Messages.getText("GPSBluetoothPrefsDialog.address"));
		LwLabel baudRateLabel = DialogConstants
				.getDefaultLabel(Messages.getText("GPSBluetoothPrefsDialog.baud_rate"));

		// Both labels get the larger width and the larger height so the two rows line up.
		int width = Math.max(addressLabel.getPreferredSize().width, baudRateLabel
				.getPreferredSize().width);
		int height = Math.max(addressLabel.getPreferredSize().height, baudRateLabel
				.getPreferredSize().height);

		addressLabel.setPSSize(width, height);
		baudRateLabel.setPSSize(width, height);

		addressCombo = getAddressCombo();
		baudCombo = getBaudCombo();
		// Presses of this button are reported to this dialog.
		refreshButton=DialogConstants.getButton("options", "options", this);

		LwConstraints rightC = DialogConstants.getTextFieldConstraints();
		LwConstraints leftC = DialogConstants.getLabelConstraints();

		LwPanel panel = new LwPanel();
		panel.setLwLayout(new LwBorderLayout());

		LwPanel left = new LwPanel();
		left.setLwLayout(new LwGridLayout(2, 1));

		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(2, 1, 1));

		left.add(leftC, addressLabel);
		left.add(leftC, baudRateLabel);

		
		LwContainer c = new LwPanel();
		c.setLwLayout(new LwBorderLayout());
		c.add(LwBorderLayout.CENTER, addressCombo);
		c.add(LwBorderLayout.EAST, refreshButton);
		
		right.add(rightC, c);
		right.add(rightC, baudCombo);

		panel.add(LwBorderLayout.WEST, left);
		panel.add(LwBorderLayout.CENTER, right);

		return panel;
	}

	
	private LwCombo getAddressCombo() {
		LwCombo ret = new LwCombo();
		LwCompList list = new LwCompList();
		try{
	        BluetoothDeviceDiscover gpsDiscover = new BluetoothDeviceDiscover();
	    	BluetoothDevice[] bt;
	    	bt = gpsDiscover.discover(BLUETOOTH_CONNECTION_TIMEOUT);

		    	for (int i=0;i<bt.length;i++){
		    		String name=bt[i].getFriendlyName();
		    		String address=bt[i].getBtAddress();
		    		// A device without a friendly name gets placeholder text, so every item still
		    		// has an address, the separator and a name.
		    		if (name==null) name=Messages.getText("GPSDiscover.unknoun");
		    		list.addItem(address+BLUETOOTH_SEPARATION_NAME+name);
		    	}
		}	    	
    	catch (Exception e){
    		logger.error("Error reading devices connected by bluetooth");
    		e.printStackTrace();
    	}
		// Selects the first device only when one exists; an empty list is left with no selection.
		if (list.getLines() > 0) {
			list.select(0);
		}
		
		ret.setList(list);
		return ret;
	}

	private LwCombo getBaudCombo() {
		LwCombo ret = new LwCombo();
		LwCompList list = new LwCompList();
		list.addItem("4800");
		list.addItem("9600");
		list.addItem("19200");
		list.addItem("38400");
		list.addItem("57600");
		list.addItem("115200");
		// 4800 stays selected unless selectDefaults picks a stored rate.
		list.select(0);
		ret.setList(list);
		return ret;
	}

	/**
	 * The first item whose label text starts with text, case-sensitive, so that an address
	 * followed by the separator finds its device. Items must be LwLabel. Returns -1 when nothing
	 * matches.
	 */
	public int comboIndexOf(LwCombo combo, String text) {
		LwAList list = combo.getList();
		// Example: looking up "9600" returns index 1, and "19200" does not match because
		// startsWith compares from the first character.
		for (int i = 0; i < list.count(); i++) {
			if (((LwLabel) list.getItem(i)).getText().startsWith(text))
				return i;
		}
		return -1;
	}

	public Properties collectPrefs(Properties initPrefs) {
		Properties prefs = new Properties();
	    // With no device selected, the result is empty and the baud rate is not stored either.
	    if(addressCombo.getList().getSelected()!=null){	
			String address=((LwLabel)addressCombo.getList().getSelected()).getText();
			// Every item built by getAddressCombo contains the separator; for example, "A1
			// Receiver" yields "A1".
			address=address.substring(0,address.indexOf(BLUETOOTH_SEPARATION_NAME));
			prefs.setProperty("device_addr", address);
			prefs.setProperty("baud_rate", ((LwLabel) baudCombo.getList()
					.getSelected()).getText());
			}
		return prefs;
	}

	public void selectDefaults(Properties initPrefs) {
		int i;

		if (initPrefs.containsKey("device_addr")) {
			String portName = initPrefs.getProperty("device_addr");
			// Adding the separator keeps a stored address from matching a longer address that
			// merely starts with it.
			i = this.comboIndexOf(addressCombo, portName + BLUETOOTH_SEPARATION_NAME);
			// An address that is no longer found leaves the first device selected.
			if (i != -1) {
				addressCombo.getList().select(i);
			}
		}
		if (initPrefs.containsKey("baud_rate")) {
			String baudRate = initPrefs.getProperty("baud_rate");
			i = this.comboIndexOf(baudCombo, baudRate);
			if (i != -1) {
				baudCombo.getList().select(i);
			}
		}
	}
}
