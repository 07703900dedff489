package org.solvelin.fmap.mapcontext;

/**
 * Told when the extent of a ViewPort changes.
 */
public interface ViewPortListener {

	public void extentChanged(ExtentEvent e, boolean repaint);
}
