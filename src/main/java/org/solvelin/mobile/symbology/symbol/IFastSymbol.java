/*
 * Extends ISymbol with a setter for a pixel width in map units.
 */
package org.solvelin.mobile.symbology.symbol;

import org.solvelin.fmap.mapcontext.rendering.symbols.ISymbol;

public interface IFastSymbol extends ISymbol{

	public void setPixelWidthInMapUnits(double pixelWidth);

}
