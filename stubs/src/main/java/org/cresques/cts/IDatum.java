/*
 * Stand-in for the org.cresques CRS API, which no registry serves (see IProjection).
 */
package org.cresques.cts;

/**
 * A geodetic datum; libProjection's IExtendedDatum extends it.
 */
public interface IDatum {
}
