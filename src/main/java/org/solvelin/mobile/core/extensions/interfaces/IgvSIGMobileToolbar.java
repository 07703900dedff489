package org.solvelin.mobile.core.extensions.interfaces;

/**
 * Interfaz implementada por un objeto representar? a una barra de
 * herramientas/botones de un Host determinado
 */

public interface IgvSIGMobileToolbar {

	/**
	 * Unlike IExtension.addTool, adding or removing here returns nothing, so failure is not
	 * reported.
	 */
	abstract public void addTool(ITool tool);

	abstract public void removeTool(ITool tool);

}
