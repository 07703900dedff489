// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

import java.awt.Insets;

/**
 * What a layout sees of the container it lays out.
 */
public interface LayoutContainer extends Layoutable {

	int count();

	Layoutable get(int i);

	Insets getInsets();
}
