// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Insets;

/**
 * How a child sits in its grid cell: a margin, a fill mask (1 horizontal, 2 vertical) and the
 * horizontal alignment (LwToolkit.LEFT, RIGHT or CENTER) of a child that does not fill.
 */
public class LwConstraints {

	public int ax = LwToolkit.CENTER;
	public int fill = LwToolkit.BOTH;
	public Insets insets = new Insets(0, 0, 0, 0);
}
