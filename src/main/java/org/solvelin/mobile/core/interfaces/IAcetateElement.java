/*
 * A drawable map overlay element: draw paints it with a ViewPort, setVisible toggles it, and
 * listeners hear of changes.
 */
package org.solvelin.mobile.core.interfaces;

import org.solvelin.fmap.mapcontext.ViewPort;

import java.awt.Graphics2D;

public interface IAcetateElement {

	void draw(Graphics2D g, ViewPort v);

	void setVisible(boolean b);

	void addElementChangedListener(ElementChangedListener l);

	void removeElementChangedListener(ElementChangedListener l);

}
