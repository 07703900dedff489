package org.solvelin.mobile.ui.lw;

import java.awt.Color;

import org.zaval.lw.LwComponent;

/**
 * Told the colour chosen in a ColorChooserDialog. A listener implements the form it needs: the
 * chooser calls the one with the component it was given, which by default hands the colour on
 * to the one without it.
 */
public interface ColorChooserListener {

	public default void colorSelected(LwComponent ref, Color c) {
		colorSelected(c);
	}

	public default void colorSelected(Color c) {
	}
}
