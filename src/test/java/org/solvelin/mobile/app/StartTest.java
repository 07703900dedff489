package org.solvelin.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.solvelin.fmap.crs.CRSFactory;
import org.solvelin.fmap.mapcontext.ViewPort;
import org.solvelin.fmap.mapcontext.layers.FLayer;
import org.solvelin.mobile.core.concepts.ComboTool;
import org.solvelin.mobile.core.concepts.DefaultExclusiveTool;
import org.solvelin.mobile.core.concepts.DefaultTool;
import org.solvelin.mobile.core.concepts.RecordingFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.ITool;
import org.solvelin.mobile.extension.base.project.dialog.ProjectPropertiesDialog;
import org.solvelin.mobile.tasks.WorkQueue;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.awt.tools.ToolBar;
import org.solvelin.mobile.ui.awt.tools.ToolBarGroup;
import org.solvelin.mobile.ui.awt.tools.ToolCombo;
import org.solvelin.mobile.ui.awt.tools.ToolComponent;
import org.solvelin.mobile.ui.lw.ColorChooserDialog;
import org.solvelin.mobile.ui.lw.DialogsTest;
import org.solvelin.mobile.ui.lw.FileChooserDialog;
import org.solvelin.mobile.ui.lw.FilePanel;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.tools.ToolsLocator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;
import org.zaval.lw.LwAList;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwDesktop;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwTextField;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.LwWinLayer;
import org.zaval.lw.LwWindow;

/**
 * Starts the program from its entry point, with the bundles the build lays out, and uses it
 * through its main window.
 */
public class StartTest {

	static MainFrame main;

	static LwDesktop desktop;

	/** Starts the program once for all the test classes that use it. */
	@BeforeClass
	public static void start() throws Exception {
		if (main != null)
			return;
		Application.main(new String[] { "target/bundles" });
		main = (MainFrame) Application.getInstance().getMainFrame();
		desktop = LwToolkit.getDesktop(main);
		for (int i = 0; i < 50 && !desktop.isShowing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(desktop.isShowing());
		// the first tool bar with tools shows by itself, closing any window then open
		waitUntil((ToolComponent) ((LwPanel) ((LwPanel) main.get(0)).get(0)).get(0), true);
	}

	@Test
	public void toolsReachTheirFunctionalities() throws Exception {
		LwPanel group = (LwPanel) main.get(0);
		LwPanel left = (LwPanel) group.get(0);
		// one button on the left for each tool bar: AddMarker's, the base extension's two, GPS, EDITION
		assertEquals(5, left.count());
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

		// another tool bar's button on the left shows that tool bar's tools instead
		ToolComponent projectButton = (ToolComponent) left.get(2);
		click(projectButton, 5, 5);
		waitUntil(projectButton, true);
		for (int i = 0; i < 50 && !toolBar("PROJECT").isVisible(); i++)
			Thread.sleep(100);
		assertTrue(toolBar("PROJECT").isVisible());
		assertFalse(bar.isVisible());
		assertEquals("PRJ_PROPS", toolBar("PROJECT").getToolComponentAt(PROPS).getTool().getKey());
	}

	@Test
	public void projectSavedAndOpenedBack() throws Exception {
		File dir = tmp.newFolder();
		MapControl map = (MapControl) Application.getInstance().getMapControl();
		run(PROPS);
		ProjectPropertiesDialog d = (ProjectPropertiesDialog) waitForDialog(ProjectPropertiesDialog.class);
		((LwTextField) field(d, "nameText")).setText("site");
		((LwTextField) field(d, "descText")).setText("");
		DialogsTest.type((LwTextField) field(d, "descText"), "Survey");
		DialogsTest.click((LwComponent) field(d, "projectPathButton"));
		FileChooserDialog folder = (FileChooserDialog) waitForDialog(FileChooserDialog.class);
		DialogsTest.choose((FilePanel) folder.get(1), dir);
		DialogsTest.click(folder.getOkButton());
		assertEquals(dir.getPath(), ((LwTextField) field(d, "projectPathText")).getText());
		LwAList srs = ((LwCombo) field(d, "srsCombo")).getList();
		for (int i = 0; i < srs.count(); i++)
			if (((LwLabel) srs.getItem(i)).getText().equals("EPSG:4326"))
				srs.select(i);
		// the colour button is on the second tab
		d.actionPerformed(field(d, "colorChooserButton"), null);
		ColorChooserDialog colours = (ColorChooserDialog) waitForDialog(ColorChooserDialog.class);
		DialogsTest.click(((LwPanel) ((LwPanel) colours.get(1)).get(0)).get(12));
		DialogsTest.click(colours.getOkButton());
		DialogsTest.click(d.getOkButton());
		File gvm = new File(dir, "site.gvm");
		assertEquals(gvm, map.getProject().getProjectFile());
		assertTrue(gvm.exists());

		// a new project, in a map of other colour and coordinate system, then the file opened
		run(NEW);
		DialogsTest.click(((ProjectPropertiesDialog) waitForDialog(ProjectPropertiesDialog.class)).getCancelButton());
		assertEquals("", map.getProject().getDescription());
		map.setBackColor(Color.white);
		map.getMapContext().setProjection(CRSFactory.getCRS("EPSG:23030"));
		run(OPEN);
		FileChooserDialog open = (FileChooserDialog) waitForDialog(FileChooserDialog.class);
		DialogsTest.choose((FilePanel) open.get(1), gvm);
		DialogsTest.click(open.getOkButton());
		assertEquals(gvm, map.getProject().getProjectFile());
		assertEquals("Survey", map.getProject().getDescription());
		assertEquals("EPSG:4326", map.getViewPort().getProjection().getAbrev());
		assertEquals(Color.blue, map.getViewPort().getBackColor());
	}

	/**
	 * New saves the project that has a file first, then asks the new one's name and the rest; OK
	 * without a folder asks for it.
	 */
	@Test
	public void newSavesTheProjectFirst() throws Exception {
		MapControl map = (MapControl) Application.getInstance().getMapControl();
		File gvm = new File(tmp.newFolder(), "old.gvm");
		map.getProject().setProjectFile(gvm);
		map.getProject().setDescription("Changed");
		run(NEW);
		ProjectPropertiesDialog d = (ProjectPropertiesDialog) waitForDialog(ProjectPropertiesDialog.class);
		FileInputStream in = new FileInputStream(gvm);
		assertEquals("Changed", ToolsLocator.getPersistenceManager().loadState(in).getString("description"));
		in.close();
		assertEquals("", ((LwTextField) field(d, "nameText")).getText());
		// OK without a folder asks for it, saving nothing
		((LwTextField) field(d, "nameText")).setText("new");
		DialogsTest.click(d.getOkButton());
		DialogsTest.click(((MessageBox) waitForDialog(MessageBox.class)).getOkButton());
		assertSame(d, waitForDialog(ProjectPropertiesDialog.class));
		DialogsTest.click(d.getCancelButton());
		assertNull(map.getProject().getProjectFile());
	}

	@Test
	public void savedAsANewFile() throws Exception {
		File dir = tmp.newFolder();
		MapControl map = (MapControl) Application.getInstance().getMapControl();
		map.getProject().setDescription("Copy");
		run(SAVE_AS);
		FileChooserDialog d = (FileChooserDialog) waitForDialog(FileChooserDialog.class);
		FilePanel p = (FilePanel) d.get(1);
		DialogsTest.choose(p, dir);
		assertFalse(d.getOkButton().isEnabled());
		// the name is typed; the extension is added
		DialogsTest.type((LwTextField) field(p, "fileField"), "copy");
		DialogsTest.click(d.getOkButton());
		File gvm = new File(dir, "copy.gvm");
		assertEquals(gvm, map.getProject().getProjectFile());
		FileInputStream in = new FileInputStream(gvm);
		assertEquals("Copy", ToolsLocator.getPersistenceManager().loadState(in).getString("description"));
		in.close();
	}

	/**
	 * Three tools at one place make a combo, beside a tool whose functionality is missing. Each
	 * menu shows each tool once, however often it opens; the tool chosen in a menu is the one that
	 * runs, also after another ran; a tool that leaves takes its place in the combo with it, and
	 * leaves the tool pool.
	 */
	@Test
	public void comboAndHelpMenus() throws Exception {
		BundleContext bc = toolBar("SAMPLE").getToolComponentAt(1).getTool().getBundleContext();
		DefaultTool[] t = new DefaultTool[4];
		RecordingFunctionality[] f = new RecordingFunctionality[4];
		ServiceRegistration[] reg = new ServiceRegistration[4];
		for (int i = 0; i < 4; i++) {
			t[i] = new DefaultTool("combo" + i, "Combo " + i, "COMBO", ITool.STATE_TOOL, "mytool", bc, i == 0 ? 0 : 1);
			t[i].setFunctionalityID("combo.f" + i);
			f[i] = new RecordingFunctionality();
			f[i].setID("combo.f" + i);
			f[i].setBundleContext(bc);
			if (i > 0)
				bc.registerService(IFunctionality.class.getName(), f[i], f[i].getProps());
			reg[i] = bc.registerService(ITool.class.getName(), t[i], new Hashtable());
		}
		ToolBar bar = toolBar("COMBO");
		ToolCombo help = bar.helpComponent, combo = (ToolCombo) bar.getToolComponentAt(1);
		LwWinLayer wl = (LwWinLayer) desktop.getLayer(LwWinLayer.ID);
		for (int i = 0; i < 2; i++) {
			combo.getDropDown().start();
			drain();
			// an icon and a label for each tool
			assertEquals(6, ((LwPanel) wl.get(wl.count() - 1)).count());
			combo.getDropDown().stop();
		}
		help.activateTool(3);
		drain();
		assertTrue(f[3].isActive());
		combo.activateTool(0);
		drain();
		assertTrue(f[1].isActive());
		assertFalse(f[3].isActive());
		combo.activateTool(2);
		drain();
		reg[3].unregister();
		assertSame(t[1], bar.getToolComponentAt(1).getTool());
		reg[2].unregister();
		assertFalse(bar.getToolComponentAt(1) instanceof ToolCombo);
		assertNull(((ToolBarGroup) main.get(0)).getToolPool().getTool("combo.f2"));
	}

	/** A tool bar that holds only a combo lays it out, and its drop-down after it. */
	@Test
	public void loneComboLaidOut() throws Exception {
		BundleContext bc = toolBar("SAMPLE").getToolComponentAt(1).getTool().getBundleContext();
		Vector tools = new Vector();
		tools.add(new DefaultTool("lone", "Lone", "LONE", ITool.STATE_TOOL, "mytool", bc, 0));
		ToolCombo combo = new ToolCombo(new ComboTool(tools, "LONE", "LONE_COMBO_0", bc), null, false);
		ToolBar bar = new ToolBar("LONE", 0);
		bar.addTool(combo);
		bar.addTool(combo.getDropDown());
		combo.setSize(24, 24);
		bar.getLwLayout().layout(bar);
		assertEquals(combo.getX() + 24, combo.getDropDown().getX());
	}

	/** The extent changed while the layers are being drawn is drawn on the next pass. */
	@Test
	public void extentChangedWhileDrawingIsDrawn() throws Exception {
		MapControl map = (MapControl) Application.getInstance().getMapControl();
		final Vector drawn = new Vector();
		final CountDownLatch drawing = new CountDownLatch(1), changed = new CountDownLatch(1);
		FLayer layer = new FLayer() {
			public boolean isDirty() {
				return false;
			}

			public void draw(Graphics2D g, ViewPort vp) {
				drawn.add(vp.getAdjustedExtent());
				drawing.countDown();
				try {
					changed.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}

			public String getName() {
				return "slow";
			}
		};
		map.addLayer(layer);
		map.setDirty();
		assertTrue(drawing.await(5, TimeUnit.SECONDS));
		map.getViewPort().setExtent(new Rectangle2D.Double(0, 0, 1000, 1000), true);
		changed.countDown();
		Rectangle2D moved = map.getViewPort().getAdjustedExtent();
		for (int i = 0; i < 50 && !moved.equals(drawn.lastElement()); i++)
			Thread.sleep(100);
		map.removeLayer(layer);
		assertEquals(moved, drawn.lastElement());
	}

	static final int NEW = 0, OPEN = 1, SAVE_AS = 3, PROPS = 4;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static ToolBar toolBar(String key) {
		LwPanel group = (LwPanel) main.get(0);
		for (int i = 1; i < group.count(); i++)
			if (((ToolBar) group.get(i)).getKey().equals(key))
				return (ToolBar) group.get(i);
		return null;
	}

	/** Runs the tool of the PROJECT tool bar at that position, as a press on it does. */
	static void run(int position) {
		toolBar("PROJECT").getToolComponentAt(position).start();
	}

	/** The dialog of that class in the top window, once it shows. */
	static LwComponent waitForDialog(Class c) throws Exception {
		LwWinLayer wl = (LwWinLayer) desktop.getLayer(LwWinLayer.ID);
		for (int i = 0; i < 50; i++) {
			LwWindow w = (LwWindow) wl.getActive();
			if (w != null && c.isInstance(w.getRoot().get(0)))
				return w.getRoot().get(0);
			Thread.sleep(100);
		}
		throw new AssertionError("no " + c.getName());
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void waitUntil(ToolComponent c, boolean active) throws Exception {
		for (int i = 0; i < 50 && c.isActive() != active; i++) {
			Thread.sleep(100);
		}
		assertEquals(active, c.isActive());
	}

	/** Waits until the tasks given to the work queue have run. */
	static void drain() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		WorkQueue.getInstance().execute(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		done.await();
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
