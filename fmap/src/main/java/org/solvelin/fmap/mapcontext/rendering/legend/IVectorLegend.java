/*
 * FLyrVect draws each unselected feature with the symbol getDefaultSymbol returns.
 */
package org.solvelin.fmap.mapcontext.rendering.legend;

import org.solvelin.fmap.mapcontext.rendering.symbols.ISymbol;

public interface IVectorLegend extends ILegend {

	public void setDefaultSymbol(ISymbol sym);

	public ISymbol getDefaultSymbol();
}
