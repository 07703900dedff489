package org.solvelin.mobile.symbology.symbol;

/**
 * Interface for curve symbols.
 * It does not add any method to IPointSymbol.
 */
public interface ICurveSymbol extends IPointSymbol {

}
