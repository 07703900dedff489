package org.solvelin.mobile.core.interfaces;

import org.zaval.lw.event.LwMouseEvent;

/***
 * * Los componentes que quieran recibir informacin de eventos del mapa deben *
 * implementar este interface
 **/
public interface MapEventsListener {

	/**
	 * Takes the LwMouseEvent directly, unlike the ISolveLinMouseEvent given to functionalities.
	 */
	public void newMouseEvent(LwMouseEvent e);

}
