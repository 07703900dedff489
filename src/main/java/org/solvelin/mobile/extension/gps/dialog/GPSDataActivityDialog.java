/*
 * Holds the checkboxes that decide which values GPSActivityDialog writes into its data fields on
 * each location update. The getters read checkbox state directly, so a change takes effect at the
 * next update without any apply step. The same checkboxes are reached through the setters, and the
 * dialog closes on any button.
 */
package org.solvelin.mobile.extension.gps.dialog;

import org.solvelin.i18n.Messages;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.lw.DialogConstants;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwCheckbox;
import org.zaval.lw.LwConstraints;
import org.zaval.lw.LwFlowLayout;
import org.zaval.lw.LwGridLayout;
import org.zaval.lw.LwPanel;

/** 
 * 
 * Esta clase se usa para representar una ventana de configuración
 * de las propiedades que se muestran al conectar el GPS, el usuario
 * puede elegir qué datos mostar: posición(Latitud Longitud), altitud,
 * velocidad y diferentes errores de precisión.
 * 
 */

public class GPSDataActivityDialog extends OkCancelDialog {
	/**
	 * Only vPrecision is off by default. The constructor does not read these constants; it sets
	 * the same states with its own literals.
	 */
	public static final boolean defaultPosition=true;
	public static final boolean defaultAltitude=true;
	public static final boolean defaultSpeed=true;
	public static final boolean defaultHDOP=true;
	public static final boolean defaultVDOP=true;
	public static final boolean defaultHPrecision=true;
	public static final boolean defaultVPrecision=false;
	
	private LwCheckbox positionChkbox;
	private LwCheckbox VDOPChkbox;
	private LwCheckbox altitudeChkbox;
	private LwCheckbox hPrecisionChkbox;
	private LwCheckbox speedChkbox;
	private LwCheckbox vPrecisionChkbox;
	private LwCheckbox HDOPChkbox;
		
	/**
	 * The checkboxes are created only in buildMainPanel, so the panel is built here.
	 */
	public GPSDataActivityDialog(BundleContext bc) {
		super(false, bc);
		add(LwBorderLayout.CENTER, buildMainPanel());
		// Starting states turn everything on except VPE, the same set GPSActivityDialog shows
		// before this dialog exists.
		positionChkbox.setState(true);
		VDOPChkbox.setState(true);
		altitudeChkbox.setState(true);
		hPrecisionChkbox.setState(true);
		speedChkbox.setState(true);
		vPrecisionChkbox.setState(false);
		HDOPChkbox.setState(true);
	}

	public LwPanel buildMainPanel() {
		// One constraints object is shared by every add call in this method.
		LwConstraints l = DialogConstants.getTextFieldConstraints();
		LwPanel resp = new LwPanel();
		// Four rows: position with VDOP, altitude with HPE, speed with VPE, then HDOP alone.
		resp.setLwLayout(new LwGridLayout(4,1,1));
		
		positionChkbox = new LwCheckbox(DialogConstants.getDefaultLabel(Messages.
				getText("GPSDataActivityDialog.1")),2);
		VDOPChkbox = new LwCheckbox(DialogConstants.getDefaultLabel(Messages.
				getText("GPSDataActivityDialog.5")),2);
		altitudeChkbox = new LwCheckbox(DialogConstants.getDefaultLabel(Messages.
				getText("GPSDataActivityDialog.2")),2);
		hPrecisionChkbox = new LwCheckbox(DialogConstants.getDefaultLabel(Messages.
				getText("GPSDataActivityDialog.6")),2);
		speedChkbox = new LwCheckbox(DialogConstants.getDefaultLabel(Messages.
				getText("GPSDataActivityDialog.3")),2);
		vPrecisionChkbox = new LwCheckbox(DialogConstants.getDefaultLabel(Messages.
				getText("GPSDataActivityDialog.7")),2);
		HDOPChkbox = new LwCheckbox(DialogConstants.getDefaultLabel(Messages.
				getText("GPSDataActivityDialog.4")),2);
		
		LwPanel row1Panel = new LwPanel();
		row1Panel.setLwLayout(new LwBorderLayout());
		LwPanel row1upPanel= new LwPanel();
		row1upPanel.setLwLayout(new LwFlowLayout());
		row1upPanel.add(l,positionChkbox);
		
		LwPanel row1downPanel= new LwPanel();
		row1downPanel.setLwLayout(new LwFlowLayout());
		row1downPanel.add(l,VDOPChkbox);
		row1Panel.add(LwBorderLayout.WEST,DialogConstants.getDefaultLabel(" "));
		row1Panel.add(LwBorderLayout.WEST,row1upPanel);
		row1Panel.add(LwBorderLayout.CENTER,row1downPanel);
		
		LwPanel row2Panel = new LwPanel();
		row2Panel.setLwLayout(new LwFlowLayout());
		row2Panel.add(l,altitudeChkbox);
		row2Panel.add(l,hPrecisionChkbox);
		
		LwPanel row3Panel = new LwPanel();
		row3Panel.setLwLayout(new LwFlowLayout());
		row3Panel.add(l,speedChkbox);
		row3Panel.add(l,vPrecisionChkbox);
		
		LwPanel row4Panel = new LwPanel();
		row4Panel.setLwLayout(new LwFlowLayout());
		row4Panel.add(l,HDOPChkbox);
		
		resp.add(l,row1Panel);
		resp.add(l,row2Panel);
		resp.add(l,row3Panel);
		resp.add(l,row4Panel);
		
		return resp;
	}
	
	/**
	 * Every action closes the panel, OK and Cancel alike. Because states are read live, Cancel
	 * does not undo a checkbox change.
	 */
	public void actionPerformed(Object source, Object argument) {
		WindowManager.getInstance().closeActivePanel();
	}
	
	public String getTitle() {
		return Messages.getText("GPSDataActivityDialog.0");
	}

	/**
	 * The setters and getters work directly on the checkboxes, which exist from the constructor
	 * onward.
	 */
	public void setPosition(boolean position){
		positionChkbox.setState(position);
	}
	
	public void setAltitude(boolean altitude){
		altitudeChkbox.setState(altitude);
	}

	public void setSpeed(boolean speed){
		speedChkbox.setState(speed);
	} 
	
	public void setHDOP(boolean hdop){
		HDOPChkbox.setState(hdop);
	}
	
	public void setVDOP(boolean vdop){
		VDOPChkbox.setState(vdop);
	}
	
	public void setHPrecision(boolean hPrecision){
		hPrecisionChkbox.setState(hPrecision);
	}
	
	public void setVPrecision(boolean vPrecision){
		vPrecisionChkbox.setState(vPrecision);
	}
	
	/**
	 * GPSActivityDialog.locationUpdated calls these getters on each update to decide which lines
	 * to include.
	 */
	public boolean getPosition(){
		return positionChkbox.getState();
	}
	
	public boolean getAltitude(){
		return altitudeChkbox.getState();
	}
	
	public boolean getSpeed(){
		return speedChkbox.getState();
	}
	
	public boolean getHDOP(){
		return HDOPChkbox.getState();
	}
	
	public boolean getVDOP(){
		return VDOPChkbox.getState();
	}
	
	public boolean getHPrecision(){
		return hPrecisionChkbox.getState();
	}
	
	public boolean getVPrecision(){
		return vPrecisionChkbox.getState();
	}
}
