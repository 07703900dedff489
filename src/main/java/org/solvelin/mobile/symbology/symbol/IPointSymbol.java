package org.solvelin.mobile.symbology.symbol;

import org.solvelin.fmap.mapcontext.rendering.symbols.ISymbol;

/**
 * Interface for all kinds of symbols which can have at least a width or size
 */

public interface IPointSymbol extends ISymbol {

	/**
	 * Returns the width of the symbol.
	 * 
	 * @return width.
	 */
	int getWidth();

	/**
	 * Sets the width of the symbol.
	 * 
	 * @param width
	 *            width to set
	 */
	void setWidth(int width);

}
