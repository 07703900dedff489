/*
 * Builds a toolbar button that draws a shared background, chosen by active state, with the tool's
 * own icon on top. The constructor starts from the icon size set by the superclass, computes
 * offsets that centre the icon on the active background, then takes the background's size as its
 * own. It also writes that height into the shared static field, so calcPreferredSize reports the
 * most recently built button's height for every instance.
 */
package org.solvelin.mobile.ui.awt.tools;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import org.solvelin.mobile.core.extensions.interfaces.IToolbar;
import org.solvelin.mobile.ui.awt.ImageUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents a button on a toolbar: a background (active or
 * inactive) with the tool bar's icon centred on it.
 * 
 */
public class ToolBarButton extends ToolComponent {
	private static Logger logger = LoggerFactory.getLogger(ToolBarButton.class);

	public static int TOOLGROUPCOMPONENT_WIDTH = 32;
	public static int TOOLGROUPCOMPONENT_HEIGHT = 24;

	public static Image activeIcon = ImageUtils.getResourceImage("fondo_grupo_selected");
	public static Image inActiveIcon = ImageUtils.getResourceImage("fondo_grupo");

	int padding_top = 0;
	int padding_left = 0;

	/**
	 * Constructor
	 * 
	 * @param toolbar
	 */
	public ToolBarButton(IToolbar toolbar) {
		super(toolbar);

		if (width <= 0) {
			logger.error("PROBLEM WITH ICON: " + toolbar.getClass().getName());
			System.err.println("PROBLEM WITH ICON: " + toolbar.getClass().getName());
		}

		// center the tool image over the background
		if (activeIcon != null && activeIcon.getWidth(null) > 0) {
			// Padding must be computed before width and height are overwritten: a 32-wide
			// background over a 20-wide icon gives (32 - 20) / 2 = 6.
			padding_left = (activeIcon.getWidth(null) - width) / 2;
			padding_top = (activeIcon.getHeight(null) - height) / 2;
			width = activeIcon.getWidth(null);
			height = activeIcon.getHeight(null);
		}

		setPSSize((width), (height));
		setSize((width), (height));
		TOOLGROUPCOMPONENT_HEIGHT = height;
		setOpaque(false);
	}

	protected Dimension calcPreferredSize() {
		return new Dimension(TOOLGROUPCOMPONENT_WIDTH,
				TOOLGROUPCOMPONENT_HEIGHT);
	}

	public void paint(Graphics g) {
		Image background = isActive() ? activeIcon : inActiveIcon;
		if (background != null)
			g.drawImage(background, 0, 0, null);
		// Drawn after the background so the icon sits on top of it.
		g.drawImage(isActive() ? img_orange : img_black, padding_left,
				padding_top, null);

	}

}
