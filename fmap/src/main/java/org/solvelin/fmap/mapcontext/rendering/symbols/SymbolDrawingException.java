package org.solvelin.fmap.mapcontext.rendering.symbols;

/**
 * A symbol could not draw what it was asked to.
 */
public class SymbolDrawingException extends Exception {

	public SymbolDrawingException(String message) {
		super(message);
	}
}
