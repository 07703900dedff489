package org.solvelin.mobile.ui.awt.tools;

import java.awt.Dimension;
import java.awt.Graphics;

import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.IToolbar;
import org.solvelin.mobile.ui.awt.ImageUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents a button on a toolbar.
 * 
 */
public class ToolBarButton extends ToolComponent {
	private static Logger logger = LoggerFactory.getLogger(ToolBarButton.class);

	public static int TOOLGROUPCOMPONENT_WIDTH = 32;
	public static int TOOLGROUPCOMPONENT_HEIGHT = 24;

	/**
	 * Constructor
	 * 
	 * @param toolbar
	 */
	public ToolBarButton(IToolbar toolbar) {
		tool = toolbar;

		IFunctionality f = tool.getFuncSolved();
		if (f != null)
			f.addObserver(this);

		String toolicon = "";
		try {

			toolicon = tool.getIcon();
			img_orange = ImageUtils.getResourceImage(tool.getBundleContext()
					.getBundle(), toolicon);
			img_black = ImageUtils.getResourceImage(tool.getBundleContext()
					.getBundle(), toolicon);
			width = img_black.getWidth(null);
			height = img_black.getHeight(null);

		} catch (Exception ex) {
			logger.error("While getting icon: " + ex.getMessage());
		}

		if (width < 0) {
			logger.error("PROBLEM WITH ICON: " + toolicon);
			System.err.println("PROBLEM WITH ICON: " + toolicon);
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
		if (isActive())
			g.drawImage(img_black, 0, 0, null);
		else
			g.drawImage(img_black, 0, 0, null);

	}

}
