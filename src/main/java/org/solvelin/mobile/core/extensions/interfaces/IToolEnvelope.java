package org.solvelin.mobile.core.extensions.interfaces;

import org.osgi.service.wireadmin.Envelope;

/**
 * Envelope utilizado para comunicar informaci? desde el formulario de
 * propiedades hacia las tools
 * 
 * 
 */
public interface IToolEnvelope extends Envelope {

	/**
	 * Devuelve el objeto con las propiedades de la tool
	 * 
	 * @return
	 */
	public Object getValue();

	/**
	 * Devuelve el tipo de evento (cambio en las propiedades, cancelaci? o
	 * aceptaci? etc. )
	 * 
	 * @return
	 */
	public int getServiceEvent();

}
