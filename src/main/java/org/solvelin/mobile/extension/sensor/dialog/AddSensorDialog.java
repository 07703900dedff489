/*
 * Dialog for picking a sensor and an SOS server, adding servers to the saved list, and starting or
 * stopping a sensor service that inserts observations at a typed interval. buildMainPanel builds
 * the form and keeps the combos, text fields and buttons in fields, which actionPerformed and the
 * getters read later. The run flag and the service field together record a started insertion, so
 * the run button switches between start and stop, and close stops it. Each start or stop appends a
 * line of text to the read-only metadata area.
 */
package org.solvelin.mobile.extension.sensor.dialog;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.core.extensions.interfaces.ITask;
import org.solvelin.mobile.core.interfaces.TaskStatusListener;
import org.solvelin.mobile.sensor.SensorLocator;
import org.solvelin.mobile.sensor.SensorManager;
import org.solvelin.mobile.sensor.SensorService;
import org.solvelin.mobile.sensor.exceptions.SensorException;
import org.solvelin.mobile.ui.lw.AppSettings;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zaval.lw.LwAList;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwCompList;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwScrollPan;
import org.zaval.lw.LwTextField;

public class AddSensorDialog extends OkCancelDialog implements TaskStatusListener {
	private LwCombo sensorsCombo;
	private LwCombo serversCombo;
	private LwCombo SRSCombo;
	private LwTextField serverText;
	private LwButton serverButton;
	private LwTextField SOSMetadata;
	/**
	 * fillSRS fills the SRS combo from the keys of this map, not from the vector passed in;
	 * clearSRS empties the map.
	 */
	private HashMap srsMap = new HashMap();
	/**
	 * Index to select again after fillSRS rebuilds the list; a missing selection (-1) is raised to
	 * 0.
	 */
	private int selectedSRS = 0;
	private LwTextField TimeText;
	private LwButton runButton;
	/**
	 * Set true when a start is tried and reset when a start fails or a stop happens; it decides
	 * whether the run button starts or stops.
	 */
	private boolean run = false;
	private SensorManager manager;
	/**
	 * Service returned by the sensor manager on the last start; kept so that stop and close can
	 * halt it.
	 */
	private SensorService service;
	
	private static final Logger logger = LoggerFactory.getLogger(AddSensorDialog.class);
	
	public AddSensorDialog(BundleContext bc) {
		super(false, bc);
	}

	/**
	 * Two four-row grids side by side: labels on the left and, on the right, the sensor combo, the
	 * server combo, the server field with its add button, and the interval field with its run
	 * button; the label message keys follow the same row order.
	 */
	public LwPanel buildMainPanel() {
		LwPanel resp = new LwPanel();
		resp.setLwLayout(new LwBorderLayout());

		LwConstraints textFieldConstraints = DialogConstants.getTextFieldConstraints();
		LwConstraints labelConstraints = DialogConstants.getLabelConstraints();

		LwPanel top = new LwPanel();
		top.setLwLayout(new LwBorderLayout());

		
		LwPanel left = new LwPanel();
		left.setLwLayout(new LwGridLayout(4, 1));

		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("SOSDialog.2"))); //$NON-NLS-1$
		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("SOSDialog.3"))); //$NON-NLS-1$
		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("SOSDialog.4"))); //$NON-NLS-1$
		left.add(labelConstraints, DialogConstants.getDefaultLabel(Messages.getText("SOSDialog.5"))); //$NON-NLS-1$
				
		
		LwPanel right = new LwPanel();
		right.setLwLayout(new LwGridLayout(4, 1, 1));
			
		this.sensorsCombo = getSensorsCombo();
		right.add(textFieldConstraints, this.sensorsCombo);
				
		this.serversCombo = getServersCombo();
		right.add(textFieldConstraints, this.serversCombo);
		
		LwPanel composite = new LwPanel();
		composite.setLwLayout(new LwBorderLayout());
		this.serverText = getServerText();
		this.serverText.setText(""); //$NON-NLS-1$
		composite.add(LwBorderLayout.CENTER, this.serverText);
		this.serverButton = getServerButton();
		composite.add(LwBorderLayout.EAST, this.serverButton);
		right.add(textFieldConstraints, composite);
		
					
		
		composite = new LwPanel();
		composite.setLwLayout(new LwBorderLayout());
		this.TimeText = getTimeText();
		this.TimeText.setText(""); //$NON-NLS-1$
		composite.add(LwBorderLayout.CENTER, this.TimeText);
		this.runButton = getRunButton();
		composite.add(LwBorderLayout.EAST, this.runButton);
		right.add(textFieldConstraints, composite);
	
		
		

		top.add(LwBorderLayout.WEST, left);
		top.add(LwBorderLayout.CENTER, right);

		// This read-only, scrollable field works as a running log that start and stop append to.
		this.SOSMetadata = new LwTextField();
		this.SOSMetadata.getViewMan(true).setBorder("br.etched"); //$NON-NLS-1$
		this.SOSMetadata.setEditable(false);

		LwScrollPan metadataScroll = new LwScrollPan(this.SOSMetadata);
		resp.add(LwBorderLayout.NORTH, top);
		resp.add(LwBorderLayout.CENTER, metadataScroll);
		return resp;
		
	}

	private void fillSRS(Vector SRS, boolean add) {
		int length = SRS.size();
		LwCompList list;
		if (this.SRSCombo == null) {
			this.SRSCombo = new LwCombo();
			list = new LwCompList();
		} else {
			list = (LwCompList) this.SRSCombo.getList();
		}

		// Read before the list is cleared, so the user's choice survives a refill.
		this.selectedSRS = list.getSelectedIndex();
		// Collects the distinct non-null strings from the argument, in first-seen order.
		Vector cSRS = new Vector();
		for (int i = 0; i < length; i++) {
			String s = SRS.elementAt(i).toString();
			if ((s != null) && (!cSRS.contains(s)))
				cSRS.add(s);
		}

		length = cSRS.size();
		for (int i = 0; i < length; i++)
			try {
				cSRS.elementAt(i).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		// The list is rebuilt from the keys of srsMap, in the map's iteration order.
		Iterator it = this.srsMap.keySet().iterator();
		list.removeAll();
		while (it.hasNext()) {
			String srs = it.next().toString();
			if (srs != null) {
				list.addItem(DialogConstants.getDefaultLabel(srs));
			}
		}
		// A blank entry stops the combo from being empty when the map has no keys.
		if (list.count() == 0)
			list.addItem(DialogConstants.getDefaultLabel("")); //$NON-NLS-1$
		this.SRSCombo.setList(list);
		// No selection gives -1; for example, -1 becomes 0, the first entry.
		if (this.selectedSRS < 0)
			this.selectedSRS = 0;
		this.SRSCombo.getList().select(this.selectedSRS);
	}

	/**
	 * Empties the SRS list and the map that feeds it, and creates the combo first if it does not
	 * exist yet.
	 */
	private void clearSRS() {
		LwCompList list;
		if (this.SRSCombo == null) {
			this.SRSCombo = new LwCombo();
			list = new LwCompList();
		} else {
			list = (LwCompList) this.SRSCombo.getList();
		}
		list.removeAll();
		this.srsMap.clear();
	}

	private LwCombo getSensorsCombo() {
		LwCombo resp = new LwCombo();
		LwCompList list = new LwCompList();
		list.addSelectionListener(this);
		
		loadSensorsFromPersistence(list);
		
		resp.setList(list);
		return resp;
	}
	
	private LwCombo getServersCombo() {
		LwCombo resp = new LwCombo();
		LwCompList list = new LwCompList();
		list.addSelectionListener(this);

		loadFromPersistence(list);

		resp.setList(list);
		return resp;
	}
	private LwCombo getSRSCombo() {
		LwCombo resp = new LwCombo();
		LwCompList list = new LwCompList();
		list.addItem(DialogConstants.getDefaultLabel("")); //$NON-NLS-1$
		resp.setList(list);
		return resp;
	}

	private LwButton getServerButton() {
		return DialogConstants.getButton("add", "add", this); //$NON-NLS-1$ //$NON-NLS-2$
	}
	private LwButton getRunButton() {
		return DialogConstants.getButton("stop", "start", this); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private LwTextField getServerText() {
		return DialogConstants.getDefaultTextField();
	}

	private LwTextField getTimeText() {
		return DialogConstants.getDefaultTextField();
	}
	/**
	 * Refills the list from the saved SOS servers and skips empty strings; if no array is saved,
	 * the list stays empty.
	 */
	private void loadFromPersistence(LwAList list) {
		String[] sos = AppSettings.sosServers;
		list.removeAll();
		if (sos != null) {
			for (int i = 0; i < sos.length; i++)
				if (sos[i].length() > 0) {
					list.addItem(DialogConstants.getDefaultLabel(sos[i]));
				}
		}
	}
	
	/**
	 * Fills the sensor list the same way from a local array instead of the settings.
	 */
	private void loadSensorsFromPersistence(LwAList list) {
		// TODO Hay que cargar los sensores de algún lado con el locator.
		String[] sensors = new String[1];
		sensors[0] = "gps";
		
		list.removeAll();
		if (sensors != null) {
			for (int i = 0; i < sensors.length; i++)
				if (sensors[i].length() > 0) {
					list.addItem(DialogConstants.getDefaultLabel(sensors[i]));
				}
		}
	}

	
	public boolean isValidSRS(String SRS) {

		return false;

	}

	/**
	 * Acts on the pressed component: OK and Cancel both close, which also stops a running
	 * insertion; the add button stores a server; the run button switches insertion on or off.
	 */
	public void actionPerformed(Object source, Object args) {
		if (source == getOkButton())
			close();
		else if (source == getCancelButton())
			close();
		else if (source == this.serverButton) {
			// The typed server joins the list (once), is selected and is kept in the settings'
			// SOS servers.
			String url = this.serverText.getText().trim();
			// Blank or whitespace-only input is ignored.
			if (url.length() == 0)
				return;
			LwAList list = this.serversCombo.getList();
			int pos = 0;
			// Linear search by label text. For example, with three servers and no match, pos ends
			// at 3, so the URL is appended and index 3 is selected; a match at 1 only selects
			// index 1.
			while (pos < list.count() && !((LwLabel) list.getItem(pos)).getText().equals(url))
				pos++;
			if (pos == list.count())
				list.addItem(DialogConstants.getDefaultLabel(url));
			list.select(pos);
			// The whole list, in display order, replaces the saved server array; a failed save is
			// only logged.
			String[] servers = new String[list.count()];
			for (int i = 0; i < servers.length; i++)
				servers[i] = ((LwLabel) list.getItem(i)).getText();
			AppSettings.sosServers = servers;
			try {
				AppSettings.save();
			} catch (IOException e) {
				logger.error(e.getMessage());
			}
		} else if (source == this.runButton) {
			try {
				if (this.run == true) {
					// The flag is cleared first, and the log line is written only when a service
					// exists.
					this.run = false;
					if(this.service != null){
						this.service.stop();
						this.SOSMetadata.setText(new StringBuffer(this.SOSMetadata.getText()).append("Stoped ").append(((LwLabel) this.sensorsCombo.getList().getSelected()).getText()).append(" Observation Insertion. \n").toString()); //$NON-NLS-1$ 
					}
				} else {
					// The flag is set before anything can fail; the catch below resets it.
					this.run = true;
					manager = SensorLocator.getManager();
					logger.warn("Sensor Manager : " + manager.toString());
					// The service is looked up by a URN made of the fixed prefix plus the selected
					// sensor name (for example, gps gives urn:ogc:object:sensor:location:gps) and
					// by the URL of the selected server.
					service = manager.getSensorService("urn:ogc:object:sensor:location:" + this.getSensor(), new URL(this.getServerUrl()));
					if(service != null){
						logger.warn("Exist Service to Sensor : "+ this.getSensor());
					}
					// The interval text is parsed as a Double; blank or non-numeric text throws
					// and ends in the catch.
					service.start(new Double(this.TimeText
							.getText()));
					this.SOSMetadata.setText(new StringBuffer(this.SOSMetadata.getText()).append("Started ").append(((LwLabel) this.sensorsCombo.getList().getSelected()).getText()).append(" Observation Insertion. \n").toString()); //$NON-NLS-1$
				}
			} catch (Exception e) {
				// Any failure, from a bad or missing URL to a failed start or stop, resets the
				// flag and shows a message box with the exception text.
				this.run = false;
				MessageBox.showDialog(false, this.bc, new StringBuffer(Messages.getText("Unable_to_connect_to_server")).append(". ").append(e.getMessage()).toString(), null, 3, //$NON-NLS-1$ //$NON-NLS-2$
						6);
				logger.error(e.getMessage());
				logger.error(e.fillInStackTrace().toString());
			}
		}
	}

	/**
	 * Closing the dialog stops the insertion it started, which nothing could stop afterwards.
	 */
	public void close() {
		if (this.run) {
			this.run = false;
			try {
				// A failing stop is only logged, so the dialog still closes.
				this.service.stop();
			} catch (SensorException e) {
				logger.error(e.getMessage());
			}
		}
		super.close();
	}

	/**
	 * Returns the text of the selected server label, or null when nothing is selected or reading
	 * it throws.
	 */
	public String getServerUrl() {
		String url = null;
		try {
			Object selected = this.serversCombo.getList().getSelected();
			if (selected != null) {
				url = ((LwLabel) selected).getText();
			}
		} catch (Exception e) {
		}
		return url;
	}
	
	/**
	 * Works like getServerUrl, for the sensor combo.
	 */
	public String getSensor() {
		String sensor = null;
		try {
			Object selected = this.sensorsCombo.getList().getSelected();
			if (selected != null) {
				sensor = ((LwLabel) selected).getText();
			}
		} catch (Exception e) {
		}
		
		return sensor;
	}
	
	/**
	 * Expects the SRS combo to exist and to have a selection; neither is checked here.
	 */
	public String getSrs() {
		return ((LwLabel) this.SRSCombo.getList().getSelected()).getText();
	}

	/**
	 * The task callbacks are empty; the dialog reacts only to its own controls.
	 */
	public void taskFinished(ITask task) {
	}

	public void taskInited(ITask task) {
	}

	public void taskProgress(ITask task, int progress) {
	}

	
	public String getTitle() {
		return Messages.getText("SOSDialog.1"); //$NON-NLS-1$
	}

}
