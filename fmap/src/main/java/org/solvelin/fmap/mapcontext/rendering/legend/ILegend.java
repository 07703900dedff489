package org.solvelin.fmap.mapcontext.rendering.legend;

/**
 * How the features of a layer are symbolized.
 */
public interface ILegend {
}
