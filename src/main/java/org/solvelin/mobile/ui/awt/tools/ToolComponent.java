package org.solvelin.mobile.ui.awt.tools;

import java.awt.Graphics;
import java.awt.Image;

import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.ITask;
import org.solvelin.mobile.core.extensions.interfaces.ITool;
import org.solvelin.mobile.core.interfaces.TaskStatusListener;
import org.solvelin.mobile.tasks.WorkQueue;
import org.solvelin.mobile.ui.awt.ImageUtils;
import org.zaval.lw.LwCanvas;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwMouseListener;

/**
 * The button of a tool: it shows the tool's icon, starts the tool's functionality on the work
 * queue when clicked, and stops it when clicked again while it is active.
 */
public class ToolComponent extends LwCanvas implements TaskStatusListener,
		LwMouseListener {

	protected ITool tool;

	/**
	 * The icon shown while the functionality is active, and while it is not.
	 */
	protected Image img_orange, img_black;

	public ToolComponent() {
	}

	/**
	 * Takes the tool's icon from its bundle, or else from the program's own icons, takes the
	 * icon's size, and observes the tool's functionality.
	 */
	public ToolComponent(ITool tool) {
		this.tool = tool;
		Image img = null;
		try {
			String icon = tool.getIcon();
			img = ImageUtils.getResourceImage(tool.getBundleContext().getBundle(), icon);
			if (img == null || img.getWidth(null) < 0) {
				img = ImageUtils.getResourceImage(icon);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		img_orange = img;
		img_black = img;
		if (img != null && img.getWidth(null) > 0) {
			setPSSize(img.getWidth(null), img.getHeight(null));
			setSize(img.getWidth(null), img.getHeight(null));
		}
		IFunctionality f = tool.getFuncSolved();
		if (f != null) {
			f.addObserver(this);
		}
	}

	public ITool getTool() {
		return tool;
	}

	public boolean isActive() {
		IFunctionality f = tool.getFuncSolved();
		return f != null && f.isActive();
	}

	/**
	 * Stops the functionality when it is active, else starts it.
	 */
	public void changeState() {
		if (isActive()) {
			stop();
		} else {
			start();
		}
	}

	public void start() {
		WorkQueue.getInstance().execute(tool.getFuncSolved());
	}

	public void stop() {
		tool.getFuncSolved().stop();
	}

	public void paint(Graphics g) {
		g.drawImage(isActive() ? img_orange : img_black, 0, 0, null);
	}

	public void taskInited(ITask task) {
		repaint();
	}

	public void taskFinished(ITask task) {
		repaint();
	}

	public void taskProgress(ITask task, int p) {
	}

	public void mouseClicked(LwMouseEvent e) {
		if (tool.getFuncSolved() != null) {
			changeState();
		}
	}

	public void mousePressed(LwMouseEvent e) {
	}

	public void mouseReleased(LwMouseEvent e) {
	}

	public void mouseEntered(LwMouseEvent e) {
	}

	public void mouseExited(LwMouseEvent e) {
	}
}
