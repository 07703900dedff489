/*
 * Stand-in for the org.cresques CRS API, which no registry serves (see
 * org.cresques.cts.IProjection). Only the parameter type of CRS.drawGrid.
 */
package org.cresques.geo;

public interface ViewPortData {
}
