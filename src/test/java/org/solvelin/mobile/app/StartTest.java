package org.solvelin.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.solvelin.mobile.core.concepts.DefaultExclusiveTool;
import org.solvelin.mobile.core.concepts.RecordingFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.ITool;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.awt.tools.ToolBar;
import org.solvelin.mobile.ui.awt.tools.ToolComponent;
import org.osgi.framework.BundleContext;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwDesktop;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwToolkit;

/**
 * Starts the program from its entry point, with the bundles the build lays out, and uses it
 * through its main window.
 */
public class StartTest {

	static MainFrame main;

	static LwDesktop desktop;

	@BeforeClass
	public static void start() throws Exception {
		Application.main(new String[] { "target/bundles" });
		main = (MainFrame) Application.getInstance().getMainFrame();
		desktop = LwToolkit.getDesktop(main);
	}

	@Test
	public void toolsReachTheirFunctionalities() throws Exception {
		for (int i = 0; i < 50 && !desktop.isShowing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(desktop.isShowing());
		LwPanel group = (LwPanel) main.get(0);
		LwPanel left = (LwPanel) group.get(0);
		// one button on the left for the one tool bar, that of AddMarker
		assertEquals(1, left.count());
		ToolComponent barButton = (ToolComponent) left.get(0);
		assertEquals("SAMPLE", barButton.getTool().getKey());
		// the first tool bar with tools shows by itself
		waitUntil(barButton, true);
		ToolBar bar = (ToolBar) group.get(1);
		assertTrue(bar.isVisible());
		ToolComponent marker = bar.getToolComponentAt(1);
		assertEquals("AddMarker", marker.getTool().getKey());

		click(marker, 5, 5);
		waitUntil(marker, true);
		assertEquals(marker.getTool(), main.getActiveExclusiveTool());

		// a second exclusive tool of the same tool bar, listening to mouse releases
		BundleContext bc = marker.getTool().getBundleContext();
		RecordingFunctionality f = new RecordingFunctionality();
		f.setID("test.second");
		f.setBundleContext(bc);
		f.addMouseEventSubscription(4);
		bc.registerService(IFunctionality.class.getName(), f, f.getProps());
		DefaultExclusiveTool second = new DefaultExclusiveTool("mytool", "second", "second", bc, 2);
		second.setToolbarKey("SAMPLE");
		second.setFunctionalityID("test.second");
		bc.registerService(ITool.class.getName(), second, new Hashtable());
		ToolComponent secondButton = bar.getToolComponentAt(2);
		flush();
		click(secondButton, 5, 5);
		waitUntil(secondButton, true);
		waitUntil(marker, false);

		MapControl map = (MapControl) Application.getInstance().getMapControl();
		click(map, 30, 40);
		for (int i = 0; i < 50 && !f.calls.contains("mouse 4 30,40"); i++) {
			Thread.sleep(100);
		}
		assertTrue(f.calls.toString(), f.calls.contains("mouse 4 30,40"));
		assertFalse(f.calls.toString(), f.calls.contains("mouse 1 30,40"));
	}

	static void waitUntil(ToolComponent c, boolean active) throws Exception {
		for (int i = 0; i < 50 && c.isActive() != active; i++) {
			Thread.sleep(100);
		}
		assertEquals(active, c.isActive());
	}

	static void flush() throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	static void click(LwComponent c, int x, int y) throws Exception {
		// lay the window out, as painting it does
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				main.getLwParent().validate();
			}
		});
		for (LwComponent k = c; k != null; k = k.getLwParent()) {
			x += k.getX();
			y += k.getY();
		}
		final int ax = x, ay = y;
		final int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED };
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < ids.length; i++) {
					desktop.dispatchEvent(new MouseEvent(desktop, ids[i], 0,
							InputEvent.BUTTON1_MASK, ax, ay, 1, false));
				}
			}
		});
	}
}
