/*
 * Keeps one lazily created manager that owns the application's main frame and opens and closes
 * modal windows on that frame's desktop window layer. showMain must run first, because show and
 * the close methods reach the window layer through the main frame's root. Each modal window is
 * added with this manager as its listener. Before a window is removed, appWindowClosing tells the
 * panel inside it, if that panel wants to know. Pressing Escape closes the component that received
 * the key, and closing the main frame ends the program.
 */
package org.solvelin.mobile.ui.awt;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.solvelin.mobile.ui.lw.ISelfCloseListener;
import org.solvelin.mobile.ui.lw.UIConstants;
import org.zaval.lw.Layoutable;
import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwDesktop;
import org.zaval.lw.LwFrame;
import org.zaval.lw.LwLayer;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.LwWinLayer;
import org.zaval.lw.LwWindow;
import org.zaval.lw.event.LwKeyEvent;
import org.zaval.lw.event.LwKeyListener;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwWinListener;

/**
 * Implements a window manager
 */
public class WindowManager implements LwKeyListener, LwWinListener {
	private static WindowManager instance;

	/**
	 * the application main frame
	 */
	private LwFrame mainFrame;

	/**
	 * Obtains the single instance
	 * 
	 * @return
	 */
	public static WindowManager getInstance() {
		// The instance is built on the first call, and every later call returns that same object.
		if (instance == null) {
			instance = new WindowManager();
		}
		return instance;
	}

	private WindowManager() {
	}

	/**
	 * @return the main application frame Dimension
	 */
	public Dimension getMainSize() {
		// Stays null until showMain has created the frame.
		if (mainFrame == null) {
			return null;
		}

		return mainFrame.getSize();
	}

	/**
	 * shows the main panel for our application
	 * 
	 * @param p
	 */
	public void showMain(LwPanel p) {
		mainFrame = new LwFrame();
		mainFrame.getRoot().setLwLayout(new LwBorderLayout());
		mainFrame.getRoot().add(LwBorderLayout.CENTER, p);
		// Width is capped at 480 and height is the full screen. For a 480-wide screen, 52 pixels
		// are kept free (26*480/240). For a 320-wide screen, integer division gives 34.
		int w_aux = Math.min(480, UIConstants.SCREEN_SIZE.width);
		int h_aux = UIConstants.SCREEN_SIZE.height;

		// vertical space kept free, scaled with the frame width
		int vert_skip = 26 * w_aux / 240;
		mainFrame.setSize(w_aux, h_aux - vert_skip);
		// closing the main window ends the application
		mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		mainFrame.setVisible(true);
	}

	/**
	 * Shows a panel in a modal window
	 * 
	 * @param panel
	 * @param title
	 */
	public void show(LwPanel panel, String title) {
		LwDesktop desktop = LwToolkit.getDesktop(mainFrame.getRoot());
		LwWinLayer winLayer = (LwWinLayer) desktop.getLayer(LwWinLayer.ID);
		LwWindow window = new LwWindow(title) {
			// These drag handlers are overridden with empty bodies, so mouse drags on the window
			// do nothing.
			public void startDragged(LwMouseEvent e) {
			}

			public void endDragged(LwMouseEvent e) {
			}

			public void mouseDragged(LwMouseEvent e) {
			}
		};

		// This centers the window at its default size. Every branch below recomputes the position
		// after resizing, or resets it to the origin.
		int locx = (mainFrame.getWidth() - window.getWidth()) / 2;
		int locy = (mainFrame.getHeight() - window.getHeight()) / 2;

		if (panel instanceof IWindowInfo) {
			IWindowInfo info = (IWindowInfo) panel;
			// A maximized window fills the frame minus its insets, sits at 0,0 and cannot be
			// resized. Otherwise the panel's desired size is used and the window stays resizable.
			if (info.isMaximized()) {
				Dimension d = mainFrame.getSize();
				Insets ins = mainFrame.getInsets();
				window.setSize(d.width - ins.left - ins.right, d.height - ins.top - ins.bottom);
				locx = 0;
				locy = 0;
				window.setSizeable(false);
			} else {
				Dimension d = info.getDesiredSize();
				window.setSize(d.width, d.height);
				locx = (mainFrame.getWidth() - window.getWidth()) / 2;
				locy = (mainFrame.getHeight() - window.getHeight()) / 2;
				window.setSizeable(true);
			}
		} else {
			// Panels without window info take their preferred size.
			Dimension d = panel.getPreferredSize();
			window.setSize(d.width, d.height);
			locx = (mainFrame.getWidth() - window.getWidth()) / 2;
			locy = (mainFrame.getHeight() - window.getHeight()) / 2;
		}

		window.getRoot().setLwLayout(new LwBorderLayout());
		window.getRoot().add(LwBorderLayout.CENTER, panel);
		window.setLocation(locx, locy);

		// The window is added as modal, with this manager as its listener.
		winLayer.add(window, this, LwWinLayer.MODAL_WIN);
	}

	/**
	 * Closes the topmost panel
	 */
	public void closeActivePanel() {
		LwDesktop desktop = LwToolkit.getDesktop(mainFrame.getRoot());
		LwWinLayer winLayer = (LwWinLayer) desktop.getLayer(LwWinLayer.ID);
		// If no window is active, appWindowClosing throws on null. The catch below then reports
		// "Nothing to close" and nothing is removed.
		LwWindow active = (LwWindow) winLayer.getActive();

		try {
			appWindowClosing(active);
			winLayer.remove(active);
		} catch (Exception e) {
			System.err.println("Nothing to close: " + e.getMessage());
		}
	}

	/**
	 * Closes any active panel unless is the main panel
	 */
	public void closeActiveUnlessMain() {
		LwDesktop desktop = LwToolkit.getDesktop(mainFrame.getRoot());
		LwWinLayer winLayer = (LwWinLayer) desktop.getLayer(LwWinLayer.ID);
		LwWindow active = (LwWindow) winLayer.getActive();
		LwComponent aux = active;
		// Does nothing when no window is active or when the active one is the main frame.
		if ((aux == mainFrame) || (aux == null)) {
			return;
		}
		try {
			appWindowClosing(active);
			winLayer.remove(active);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes a component; closing the main application frame exits the
	 * application
	 * 
	 * @param component
	 */
	public void close(LwComponent component) {
		// Any component is hidden. Only windows are also taken off the layer, and the main frame
		// ends the program.
		component.setVisible(false);
		if (component instanceof LwWindow) {
			LwDesktop desktop = LwToolkit.getDesktop(mainFrame.getRoot());
			LwWinLayer winLayer = (LwWinLayer) desktop.getLayer(LwWinLayer.ID);
			LwWindow win = (LwWindow) component;

			try {
				winLayer.remove(win);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (component == mainFrame) {
			System.exit(0);
		}
	}

	public void appWindowClosing(LwWindow win) {
		// Only the root's first child is checked. show places the panel there, so that panel gets
		// closeEventFollows before removal.
		Layoutable lyt = win.getRoot().get(0);
		if (lyt != null && lyt instanceof ISelfCloseListener) {
			ISelfCloseListener iscl = (ISelfCloseListener) lyt;
			iscl.closeEventFollows();
		}
	}

	/**
	 * Handles keyboard events forwarded by the windowing toolkit
	 * 
	 * @param event
	 */
	public void keyPressed(LwKeyEvent event) {
		// Escape closes the component that received the event
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
			// Escape closes the component that received the key press. If that component is the
			// main frame, the application exits.
			close(event.getLwComponent());
		}
	}

	public void keyReleased(LwKeyEvent event) {
	}

	public void keyTyped(LwKeyEvent event) {
	}

	public void winActivated(LwLayer layer, LwComponent component) {
	}

	public void winClosed(LwLayer layer, LwComponent component) {
	}

	public void winDeactivated(LwLayer layer, LwComponent component) {
	}

	public void winOpened(LwLayer layer, LwComponent component) {
	}
}
