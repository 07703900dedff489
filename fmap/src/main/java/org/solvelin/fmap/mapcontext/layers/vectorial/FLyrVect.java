package org.solvelin.fmap.mapcontext.layers.vectorial;

import org.solvelin.fmap.mapcontext.layers.FLayer;

/**
 * A layer of vector features.
 */
public interface FLyrVect extends FLayer {

}
