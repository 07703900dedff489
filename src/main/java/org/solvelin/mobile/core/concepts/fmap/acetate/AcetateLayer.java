package org.solvelin.mobile.core.concepts.fmap.acetate;

import java.awt.Graphics2D;

import org.solvelin.fmap.mapcontext.ViewPort;
import org.solvelin.mobile.core.interfaces.ElementChangedListener;
import org.solvelin.mobile.core.interfaces.IAcetateElement;

/**
 * The layer drawn over the map for what is being edited. An element that changes makes it dirty,
 * and the map control draws it again.
 */
public class AcetateLayer implements ElementChangedListener {

	private static AcetateLayer instance;

	private boolean dirty = false;

	public static synchronized AcetateLayer getInstance() {
		if (instance == null) {
			instance = new AcetateLayer();
		}
		return instance;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void elementChanged(IAcetateElement ae) {
		dirty = true;
	}

	public void draw(Graphics2D g, ViewPort v) {
		dirty = false;
	}
}
