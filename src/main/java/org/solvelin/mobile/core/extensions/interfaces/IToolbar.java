package org.solvelin.mobile.core.extensions.interfaces;

/**
 * Interfaz Toolbar que va a poseer todos los m?todos que va a utilizar la
 * toolbar/barra de botones de un gestor de herramientas/botones de un Host.
 */
public interface IToolbar extends ITool {

}
