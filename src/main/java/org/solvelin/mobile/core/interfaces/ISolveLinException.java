package org.solvelin.mobile.core.interfaces;

/**
 * 
 * 
 * Tipo gen?erio de excepci?
 * 
 * 
 */
public interface ISolveLinException {
}
