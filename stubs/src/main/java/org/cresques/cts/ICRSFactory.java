/*
 * Stand-in for the org.cresques CRS API, which no registry serves (see IProjection).
 */
package org.cresques.cts;

/**
 * Gives the coordinate reference system of a code.
 */
public interface ICRSFactory {

	public IProjection get(String code);
}
