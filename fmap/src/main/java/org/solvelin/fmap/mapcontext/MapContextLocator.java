/*
 * Holds one SymbolManager and one MapContextManager, built when the class loads; MapContextManager
 * reaches the symbol manager through here for its default legends.
 */
package org.solvelin.fmap.mapcontext;

import org.solvelin.fmap.mapcontext.rendering.symbols.SymbolManager;

public class MapContextLocator {

	private static SymbolManager symbolManager = new SymbolManager();
	private static MapContextManager mapContextManager = new MapContextManager();

	public static SymbolManager getSymbolManager() {
		return symbolManager;
	}

	public static MapContextManager getMapContextManager() {
		return mapContextManager;
	}
}
