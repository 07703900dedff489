package org.solvelin.mobile.symbology.symbol;

import java.awt.Color;

/**
 * Interface for all 2D symbols such as fill or solid
 *
 */

public interface ISurfaceSymbol extends ICurveSymbol {

	/**
	 * Returns the border color of this symbol.
	 * 
	 * @return border color.
	 */
	public Color getBorderColor();

	/**
	 * Sets the border color of this symbol.
	 * 
	 * @param color
	 *            border color to set.
	 */
	public void setBorderColor(Color color);

	/**
	 * Sets if the symbol is filled
	 * 
	 * @param filled
	 *            true if symbol is filled; false otherwise.
	 */
	public void setFilled(boolean filled);

	/**
	 * Returns whether this symbol is filled or not.
	 * 
	 * @return True is filled, False otherwise.
	 */
	public boolean isFilled();

}
