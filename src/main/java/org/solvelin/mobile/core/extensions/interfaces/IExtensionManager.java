package org.solvelin.mobile.core.extensions.interfaces;

/**
 * Interfaz Extension manager que va a mantener una lista de extensiones y
 * registrarlas y des-registrarlas.
 */
public interface IExtensionManager {

}
