package org.solvelin.mobile.core.interfaces;

import org.osgi.framework.BundleContext;
import org.osgi.service.wireadmin.Wire;

/***
 * 
 * Interfaz con los metodos necesarios para recoger informacion de eventos de
 * raton
 * 
 * */
public interface IMouseEventProvider {

	public void setBundleContext(BundleContext bc);

	public BundleContext getBundlecontext();

	public void setPID(String key);

	public String getPID();

	/**
	 * These are OSGi Wire Admin wires, which connect this producer to its consumers.
	 */
	public Wire[] getWires();

}
