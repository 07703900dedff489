package org.solvelin.fmap.mapcontext.layers.vectorial;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.Vector;

import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.mapcontext.ViewPort;
import org.solvelin.fmap.mapcontext.layers.FLayer;
import org.solvelin.fmap.mapcontext.rendering.symbols.ISymbol;

/**
 * Geometries drawn over the map, each with one of the layer's symbols and an id; several
 * graphics may share an id and are removed together.
 */
public class GraphicLayer implements FLayer {

	private Vector symbols = new Vector();
	/* Object[] {String id, Geometry, Integer symbol index}, in drawing order */
	private Vector graphics = new Vector();
	private boolean dirty = false;

	/**
	 * Returns the index that addGraphic takes to draw with sym.
	 */
	public synchronized int addSymbol(ISymbol sym) {
		symbols.add(sym);
		return symbols.size() - 1;
	}

	public synchronized void addGraphic(String id, Geometry geom, int symbolId) {
		graphics.add(new Object[] {id, geom, new Integer(symbolId)});
		dirty = true;
	}

	/**
	 * Removes every graphic added with id.
	 */
	public synchronized void removeGraphics(String id) {
		for (int i = graphics.size() - 1; i >= 0; i--) {
			if (id.equals(((Object[]) graphics.get(i))[0])) {
				graphics.remove(i);
				dirty = true;
			}
		}
	}

	public boolean isDirty() {
		return dirty;
	}

	public synchronized void draw(Graphics2D g, ViewPort viewPort) {
		AffineTransform at = viewPort.getAffineTransform();
		for (int i = 0; i < graphics.size(); i++) {
			Object[] gr = (Object[]) graphics.get(i);
			ISymbol sym = (ISymbol) symbols.get(((Integer) gr[2]).intValue());
			sym.draw(g, at, (Geometry) gr[1], null, null);
		}
		dirty = false;
	}

	public String getName() {
		return "GraphicLayer";
	}
}
