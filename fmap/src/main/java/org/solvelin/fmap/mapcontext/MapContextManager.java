package org.solvelin.fmap.mapcontext;

import java.awt.Color;

import org.solvelin.fmap.mapcontext.rendering.legend.IVectorLegend;
import org.solvelin.fmap.mapcontext.rendering.legend.SingleSymbolLegend;

public class MapContextManager {

	/**
	 * A legend drawing every feature of a layer of shapeType (Geometry.TYPES) with one symbol.
	 */
	public IVectorLegend createDefaultVectorLegend(int shapeType) {
		return new SingleSymbolLegend(MapContextLocator.getSymbolManager().createSymbol(shapeType, Color.GRAY));
	}
}
