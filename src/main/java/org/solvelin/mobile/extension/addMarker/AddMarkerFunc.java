/*
 * A Functionality that also implements the OSGi wire admin Consumer interface; its constructors
 * only forward to the superclass. Configure resets an icon key and counter, execution shows a
 * message and reports success, and the mouse event handler does nothing with the events it
 * receives.
 */
package org.solvelin.mobile.extension.addMarker;

import org.solvelin.fmap.mapcontext.rendering.symbols.ISymbol;

import java.awt.Image;

import org.solvelin.mobile.core.auxfunctions.ShowMessage;
import org.solvelin.mobile.core.concepts.Functionality;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.wireadmin.Consumer;

public class AddMarkerFunc extends Functionality implements Consumer {

	private ISymbol sym;
	private String geomID = "";
	ServiceRegistration reg;

	private int iconsadded ;
	private String iconid;
	private Image painticon = null;

	public AddMarkerFunc(String ID, String name, String version,
			String provider, String extensionID, String interfaceID,
			String interfaceName, String interfaceVersion, String description,
			String comments, BundleContext bc) {
		super(ID, name, version, provider, extensionID, interfaceID,
				interfaceName, interfaceVersion, description, comments, bc);
	}

	public AddMarkerFunc(String ID, BundleContext bc) {
		super(ID, bc);
	}

	@Override
	public void onNewMouseEventListened(ISolveLinMouseEvent event) {
	
	}

	/**
	 * Puts the icon key and the added-icon counter back to their starting values.
	 */
	public void configure() {
		iconid = "ADD_MARKER_FUNK";
		iconsadded = 0;
	}

	/**
	 * Returns true once the message has been shown; returns false only if showing it throws, after
	 * printing the stack trace.
	 */
	@Override
	public boolean execution(ServiceReference solveLinMobileRef) {
		try {
			
			ShowMessage.Show("\n\n\nEXECUTING!!!!!\n\n\n");

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
