// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Dimension;

/**
 * Something a layout can place and size.
 */
public interface Layoutable {

	int getX();

	int getY();

	int getWidth();

	int getHeight();

	Dimension getSize();

	void setLocation(int x, int y);

	void setSize(int w, int h);

	Dimension getPreferredSize();

	boolean isVisible();
}
