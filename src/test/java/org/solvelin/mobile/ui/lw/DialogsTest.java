/*
 * Drives the program's lightweight dialogs (colour chooser, file chooser, settings) on the real
 * main window by sending synthetic mouse and key events to its desktop on the AWT event thread.
 * mainWindow makes sure a main window exists before any test. click works out a component's centre
 * in desktop coordinates, choose walks the file tree down to a path, type sends characters, and
 * isShown tells whether a component fills the active window. The test class is itself the file
 * chooser listener, collecting confirmed paths in chosen. AppSettings is static state shared by
 * the tests: a confirmed directory leaves lastPath set, and the settings test sets fields before
 * it reads them.
 */
package org.solvelin.mobile.ui.lw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.solvelin.mobile.extension.base.project.dialog.AppSettingsDialog;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.osgi.framework.Bundle;
import org.zaval.data.TreeModel;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwDesktop;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwTextField;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.LwWinLayer;
import org.zaval.lw.LwWindow;
import org.zaval.lw.tree.LwTree;

/**
 * The dialogs shown in the main window and used through their widgets, with AWT events sent to
 * the window's desktop (needs a display: run under xvfb-run).
 */
public class DialogsTest implements FileChooserListener {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit makes a new instance for each test, so this list starts empty in every test.
	 */
	private Vector chosen = new Vector();

	/**
	 * Called by a FileChooserDialog built with this test as its listener when OK confirms a path.
	 */
	public void fileSelected(String path) {
		chosen.add(path);
	}

	@BeforeClass
	public static void mainWindow() {
		// the program's main window when it runs in this JVM, else one of our own
		if (WindowManager.getInstance().getMainSize() == null)
			WindowManager.getInstance().showMain(new LwPanel());
	}

	@Test
	public void colourGivenOnOkOnly() throws Exception {
		final Vector got = new Vector();
		ColorChooserListener l = new ColorChooserListener() {
			public void colorSelected(Color c) {
				got.add(c);
			}
		};
		ColorChooserDialog d = new ColorChooserDialog(l);
		d.showDialog();
		// Picks a swatch by its index in the dialog's colour panel; Cancel afterwards must not
		// reach the listener.
		click(((LwPanel) ((LwPanel) d.get(1)).get(0)).get(5));
		click(d.getCancelButton());
		assertTrue(got.isEmpty());
		assertFalse(isShown(d));

		d = new ColorChooserDialog(l);
		d.showDialog();
		// Index 12 is the swatch the assertion below expects to be Color.blue.
		click(((LwPanel) ((LwPanel) d.get(1)).get(0)).get(12));
		click(d.getOkButton());
		// a listener of the one-argument form gets the colour
		assertEquals(Color.blue, got.elementAt(0));
		assertFalse(isShown(d));
	}

	@Test
	public void directoryChosenWithoutFilters() throws Exception {
		File dir = tmp.newFolder("maps");
		new File(dir, "a.gvm").createNewFile();
		// No filters: the test's comments state that only directories are listed and that a
		// directory can be confirmed.
		FileChooserDialog d = new FileChooserDialog(this, null, null);
		d.showDialog();
		FilePanel p = (FilePanel) d.get(1);
		// OK stays disabled until something is selected.
		assertFalse(d.getOkButton().isEnabled());
		FileItem item = choose(p, dir);
		// only directories are listed, and a directory may be confirmed
		assertEquals(0, p.getFileTree().getModel().getChildrenCount(item));
		assertTrue(d.getOkButton().isEnabled());
		click(d.getOkButton());
		assertEquals(dir.getPath(), chosen.elementAt(0));
		// Confirming also stores the path in the static AppSettings.lastPath.
		assertEquals(dir.getPath(), AppSettings.lastPath);
		assertFalse(isShown(d));
	}

	@Test
	public void fileOfTheFilterChosen() throws Exception {
		File dir = tmp.newFolder("maps");
		File gvm = new File(dir, "a.gvm");
		gvm.createNewFile();
		new File(dir, "b.txt").createNewFile();
		new File(dir, "sub").mkdir();
		// The folder holds a.gvm, b.txt and sub; two children remain, which can only be a.gvm and
		// sub, since choose finds a.gvm below, so b.txt is filtered out.
		FileChooserDialog d = new FileChooserDialog(this, null, new String[][] { UIConstants.FILTER_GVM });
		d.showDialog();
		FilePanel p = (FilePanel) d.get(1);
		FileItem item = choose(p, dir);
		// a directory is no file to open
		assertFalse(d.getOkButton().isEnabled());
		TreeModel m = p.getFileTree().getModel();
		assertEquals(2, m.getChildrenCount(item));
		choose(p, gvm);
		assertTrue(d.getOkButton().isEnabled());
		// Cancel reports nothing even though a valid file is selected.
		click(d.getCancelButton());
		assertTrue(chosen.isEmpty());
		assertFalse(isShown(d));
	}

	@Test
	public void settingsSavedAndReadBack() throws Exception {
		String home = System.getProperty("user.home");
		// user.home points at the temporary folder, so the settings file is written there; the
		// finally block restores it.
		System.setProperty("user.home", tmp.getRoot().getPath());
		try {
			// The empty first entry does not show in the field and does not come back from load.
			AppSettings.wmsServers = new String[] { "", "http://a/wms" };
			AppSettings.wfsServers = null;
			AppSettings.lastPath = null;
			// A Bundle whose every method returns null, enough to build the dialog without a
			// framework.
			Bundle bundle = (Bundle) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { Bundle.class }, new InvocationHandler() {
						public Object invoke(Object proxy, Method m, Object[] args) {
							return null;
						}
					});
			AppSettingsDialog d = new AppSettingsDialog(bundle, 240, 260);
			WindowManager.getInstance().show(d, d.getTitle());
			// Reaches the panel of server fields by child index; field 0 holds the WMS list and
			// field 1 the WFS list.
			LwPanel fields = (LwPanel) ((LwPanel) ((LwPanel) d.get(1)).get(0)).get(1);
			assertEquals("http://a/wms", ((LwTextField) fields.get(0)).getText());
			// Two spaces separate the URLs, and load still returns exactly two entries with no
			// empty one between them.
			type((LwTextField) fields.get(1), "http://b/wfs  http://c/wfs");
			click(d.getOkButton());
			assertFalse(isShown(d));
			assertTrue(new File(tmp.getRoot(), ".solvelinMobile/settings.properties").exists());

			AppSettings.wmsServers = null;
			AppSettings.wfsServers = null;
			// sosServers was never set, so it comes back as an empty array; lastPath was null when
			// saved and stays null.
			AppSettings.load();
			assertArrayEquals(new String[] { "http://a/wms" }, AppSettings.wmsServers);
			assertArrayEquals(new String[] { "http://b/wfs", "http://c/wfs" }, AppSettings.wfsServers);
			assertArrayEquals(new String[0], AppSettings.sosServers);
			assertNull(AppSettings.lastPath);
		} finally {
			System.setProperty("user.home", home);
		}
	}

	/** True while c is in the top window of its desktop. */
	static boolean isShown(LwComponent c) {
		// A component that is on no desktop is not shown.
		LwDesktop d = LwToolkit.getDesktop(c);
		if (d == null)
			return false;
		// c counts as shown only when it is the first child of the active window's root.
		LwWindow w = (LwWindow) ((LwWinLayer) d.getLayer(LwWinLayer.ID)).getActive();
		return w != null && w.getRoot().get(0) == c;
	}

	/**
	 * Selects f in the chooser's tree, walking down from the tree's root and selecting each
	 * directory on the way, as a user does; returns its item.
	 */
	public static FileItem choose(final FilePanel p, final File f) throws Exception {
		final FileItem[] res = new FileItem[1];
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				LwTree tree = p.getFileTree();
				TreeModel m = tree.getModel();
				FileItem item = (FileItem) m.getRoot();
				// Takes f's path relative to the tree's root and splits it into names: with root
				// "/tmp" and f "/tmp/x/maps" the rest is "/x/maps", giving "", "x", "maps".
				String[] names = f.getPath().substring(item.getFile().getPath().length()).split(File.separator);
				for (int i = 0; i < names.length; i++) {
					// An empty name, like the leading one in the example, skips the inner loop, so
					// the walk stays on the current item.
					for (int j = 0; names[i].length() > 0 && j < m.getChildrenCount(item); j++) {
						FileItem kid = (FileItem) m.getChildAt(item, j);
						if (kid.getFileName().equals(names[i])) {
							item = kid;
							tree.select(kid);
							break;
						}
					}
				}
				res[0] = item;
			}
		});
		// Fails when the walk stopped short of f, for example because a name was not among the
		// listed children.
		assertEquals(f, res[0].getFile());
		return res[0];
	}

	/** Presses and releases the mouse in the middle of c, laid out as when painted. */
	public static void click(final LwComponent c) throws Exception {
		final LwDesktop d = LwToolkit.getDesktop(c);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// Validates first, so that positions and sizes are current for a dialog that has
				// only just been shown.
				d.getLayer(LwWinLayer.ID).validate();
				int x = c.getWidth() / 2, y = c.getHeight() / 2;
				// Adds the offsets of c and of each ancestor to half c's size: an 80-wide button
				// at x 10 in a panel at x 20 is clicked at 20 + 10 + 40 = 70.
				for (LwComponent k = c; k != null; k = k.getLwParent()) {
					x += k.getX();
					y += k.getY();
				}
				int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED };
				for (int i = 0; i < ids.length; i++)
					d.dispatchEvent(new MouseEvent(d, ids[i], 0, InputEvent.BUTTON1_MASK, x, y, 1, false));
			}
		});
	}

	/** Clicks the field and types s into it, key by key. */
	public static void type(LwTextField field, final String s) throws Exception {
		// The click gives the field focus, so the key events below reach it.
		click(field);
		final LwDesktop d = LwToolkit.getDesktop(field);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < s.length(); i++) {
					// Each character goes out as a KEY_TYPED event followed by a KEY_RELEASED
					// event.
					d.dispatchEvent(new KeyEvent(d, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, s.charAt(i)));
					d.dispatchEvent(new KeyEvent(d, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, s.charAt(i)));
				}
			}
		});
	}
}
