/*
 * Draws a tool button as a background image, chosen by whether the tool is active, with the
 * inherited img centred over it. The constructor sizes the button to the active background and
 * computes the centring offsets once, and paint reuses them.
 */
package org.solvelin.mobile.ui.awt.tools;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import org.solvelin.mobile.core.extensions.interfaces.IToolbar;
import org.solvelin.mobile.ui.awt.ImageUtils;

public class ToolBarButton extends ToolComponent {

	public static int TOOLGROUPCOMPONENT_WIDTH = 32;
	public static int TOOLGROUPCOMPONENT_HEIGHT = 24;

	public static Image activeIcon = ImageUtils.getResourceImage("fondo_grupo_selected");
	public static Image inActiveIcon = ImageUtils.getResourceImage("fondo_grupo");

	int padding_top = 0;
	int padding_left = 0;

	public ToolBarButton(IToolbar tool) {
		super(tool);
		this.setSize(activeIcon.getWidth(null),activeIcon.getHeight(null));

		// center the tool image over the background
		this.padding_left = (activeIcon.getWidth(null)-this.img.getWidth(null))/2;
		// For example, a background 24 high and an image 16 high give padding_top 4; a larger
		// image gives a negative offset.
		this.padding_top = (activeIcon.getHeight(null)-this.img.getHeight(null))/2;
		// This overwrites the shared static on every construction, so every button's preferred
		// height follows the active background, while the width keeps its default.
		TOOLGROUPCOMPONENT_HEIGHT = activeIcon.getHeight(null);

		this.setOpaque(false);
	}

	protected Dimension calcPreferredSize() {
		return new Dimension(TOOLGROUPCOMPONENT_WIDTH,TOOLGROUPCOMPONENT_HEIGHT);
	}

	public void paint(Graphics g) {

		if (this.isActive()){
			g.drawImage(activeIcon,0,0,null);
		}else{
			g.drawImage(inActiveIcon,0,0,null);
		}
		g.drawImage(this.img,this.padding_left,this.padding_top,null);
	}

}
