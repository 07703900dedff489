/*
 * Holds one symbol, from the constructor or setDefaultSymbol, and returns it as it was given, null
 * included.
 */
package org.solvelin.fmap.mapcontext.rendering.legend;

import org.solvelin.fmap.mapcontext.rendering.symbols.ISymbol;

/**
 * Every feature is drawn with the default symbol.
 */
public class SingleSymbolLegend implements IVectorLegend {

	private ISymbol defaultSymbol;

	public SingleSymbolLegend(ISymbol defaultSymbol) {
		this.defaultSymbol = defaultSymbol;
	}

	/**
	 * FLyrVect reads the symbol once at the start of each draw, so a draw already running keeps
	 * the old one.
	 */
	public void setDefaultSymbol(ISymbol sym) {
		defaultSymbol = sym;
	}

	public ISymbol getDefaultSymbol() {
		return defaultSymbol;
	}
}
