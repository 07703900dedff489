package org.solvelin.fmap.mapcontext.rendering.symbols;

import java.awt.Color;

public class SymbolManager {

	/**
	 * A symbol of color for points (1), lines (2) or fills (3); the one symbol draws each kind of
	 * geometry it is given.
	 */
	public ISymbol createSymbol(int symbolType, Color color) {
		return new SimpleSymbol(color);
	}
}
