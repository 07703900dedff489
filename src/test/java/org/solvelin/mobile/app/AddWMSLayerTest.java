/*
 * Drives the add-WMS-layer dialog of the running program against a local map server that a script
 * starts on a free port. The tests check the listed layers, the SRS and format choices, the layer
 * added to the map and the colours the map then draws. Each test opens the dialog through connect,
 * which runs the WMS tool, types a URL and presses the button beside the text field. press, choose
 * and texts then work on the dialog's tree and combos. One server process serves all the tests and
 * is destroyed after the last one.
 */
package org.solvelin.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.solvelin.mobile.extension.wms.dialog.AddWMSDialog;
import org.solvelin.mobile.extension.wms.fmap.layers.FLyrWMS;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.lw.DialogsTest;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.zaval.data.TreeModel;
import org.zaval.lw.LwAList;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwTextField;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.LwWinLayer;
import org.zaval.lw.misc.CItem;
import org.zaval.lw.tree.LwTree;

/**
 * The add-WMS-layer job in the running program, against the local MapServer
 * (stubs/mapserver/start.sh, started here on a free port).
 */
public class AddWMSLayerTest {

	static final int WMS = 8;

	static Process mapServer;

	static String url;

	@BeforeClass
	public static void start() throws Exception {
		// The program must be running before the dialog can be used. The script gets the freed
		// port and prints the base URL on its first output line, ready for query parameters to be
		// appended.
		StartTest.start();
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		mapServer = new ProcessBuilder("stubs/mapserver/start.sh", String.valueOf(port))
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		url = new BufferedReader(new InputStreamReader(mapServer.getInputStream())).readLine();
		// Polls GetCapabilities every 100 ms, up to 50 times (about 5 s), until the server
		// answers. If it never answers, start returns without error.
		for (int i = 0; i < 50; i++) {
			try {
				new URL(url + "SERVICE=WMS&REQUEST=GetCapabilities").openStream().close();
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stop() {
		mapServer.destroy();
	}

	@Test
	public void serverLayersShownOnTheMap() throws Exception {
		MapControl map = (MapControl) Application.getInstance().getMapControl();
		int layers = map.getLayers().size();
		AddWMSDialog d = connect(url);
		LwTree tree = (LwTree) StartTest.field(d, "wmsLayersTree");
		TreeModel m = tree.getModel();
		CItem root = (CItem) m.getRoot();
		assertEquals("Local MapServer", root.getText());
		assertEquals(3, m.getChildrenCount(root));
		String[] names = { "places", "roads", "parks" };
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], ((CItem) m.getChildAt(root, i)).getText());
		// texts sorts the labels, so these comparisons check the set of choices, not the order the
		// server sends them in.
		assertEquals("[EPSG:23030, EPSG:4326]", texts((LwCombo) StartTest.field(d, "srsCombo")).toString());
		assertEquals("[image/jpeg, image/png]", texts((LwCombo) StartTest.field(d, "formatsCombo")).toString());
		// The assertion on the view's projection further down expects the map to end up in this
		// SRS.
		choose((LwCombo) StartTest.field(d, "srsCombo"), "EPSG:4326");

		// the first press selects the root, the second checks it and its layers
		press(tree, root);
		press(tree, root);
		// Child 2 (parks) being checked shows that the check on the root reached its layers.
		assertTrue(((CItem) m.getChildAt(root, 2)).isChecked());
		DialogsTest.click(d.getOkButton());
		assertEquals(layers + 1, map.getLayers().size());
		FLyrWMS layer = (FLyrWMS) map.getLayers().get(layers);
		try {
			// The layer is named after the checked layers, joined by commas in tree order.
			assertEquals("places,roads,parks", layer.getName());
			assertEquals("EPSG:4326", map.getViewPort().getProjection().getAbrev());
			// the server's colours where its features lie: a park, a place
			waitForColour(map, -0.55, 38.65, 0x00A000);
			waitForColour(map, -0.5, 38.6, 0xFF0000);
		} finally {
			// Removed in finally so that a failed assertion does not leave a layer behind for
			// later tests that count layers.
			map.removeLayer(layer);
		}
	}

	@Test
	public void noLayerFromAUrlThatAnswersNoWMS() throws Exception {
		MapControl map = (MapControl) Application.getInstance().getMapControl();
		int layers = map.getLayers().size();
		// The server's base URL, cut just before /cgi-bin, answers with something other than WMS.
		// An error box therefore appears and the tree is left without a root.
		AddWMSDialog d = connect(url.substring(0, url.indexOf("/cgi-bin")) + "/");
		MessageBox box = (MessageBox) StartTest.waitForDialog(MessageBox.class);
		DialogsTest.click(box.getOkButton());
		assertNull(((LwTree) StartTest.field(d, "wmsLayersTree")).getModel().getRoot());
		// OK with nothing listed must leave the layer count unchanged.
		DialogsTest.click(d.getOkButton());
		assertEquals(layers, map.getLayers().size());
	}

	/** The SRS chosen stays chosen when the root, and so its layers, is checked. */
	@Test
	public void chosenSrsStaysWhenLayersAreChecked() throws Exception {
		AddWMSDialog d = connect(url);
		choose((LwCombo) StartTest.field(d, "srsCombo"), "EPSG:23030");
		LwTree tree = (LwTree) StartTest.field(d, "wmsLayersTree");
		press(tree, tree.getModel().getRoot());
		press(tree, tree.getModel().getRoot());
		// Checking the root must not switch the SRS combo to another entry.
		assertEquals("EPSG:23030", d.getSrs());
		DialogsTest.click(d.getCancelButton());
	}

	/**
	 * A layer checked on one server is not asked for from the server loaded after it, where
	 * another layer is checked.
	 */
	@Test
	public void layersCheckedOnAnEarlierServerAreNotSent() throws Exception {
		MapControl map = (MapControl) Application.getInstance().getMapControl();
		int layers = map.getLayers().size();
		AddWMSDialog d = connect(url);
		LwTree tree = (LwTree) StartTest.field(d, "wmsLayersTree");
		// Two presses select and then check the first layer (places) of the first server.
		press(tree, tree.getModel().getChildAt(tree.getModel().getRoot(), 0));
		press(tree, tree.getModel().getChildAt(tree.getModel().getRoot(), 0));
		LwTextField text = (LwTextField) StartTest.field(d, "serverText");
		text.setText("");
		DialogsTest.type(text, url.replace("localhost", "127.0.0.1"));
		DialogsTest.click((LwComponent) StartTest.field(d, "serverButton"));
		// Child 1 (roads) is checked in the new tree. The added layer must be named roads alone,
		// without the places checked on the earlier tree.
		press(tree, tree.getModel().getChildAt(tree.getModel().getRoot(), 1));
		press(tree, tree.getModel().getChildAt(tree.getModel().getRoot(), 1));
		DialogsTest.click(d.getOkButton());
		FLyrWMS layer = (FLyrWMS) map.getLayers().get(layers);
		// Removed before asserting so that a failure does not leave the layer on the map.
		map.removeLayer(layer);
		assertEquals("roads", layer.getName());
	}

	/** Presses the WMS tool, types the URL and presses the button beside it. */
	static AddWMSDialog connect(String server) throws Exception {
		// Runs the WMS tool, waits for its dialog, then reaches the server text field and its
		// button by field name through StartTest.field.
		StartTest.run(WMS);
		AddWMSDialog d = (AddWMSDialog) StartTest.waitForDialog(AddWMSDialog.class);
		DialogsTest.type((LwTextField) StartTest.field(d, "serverText"), server);
		DialogsTest.click((LwComponent) StartTest.field(d, "serverButton"));
		return d;
	}

	/**
	 * Label texts of all entries in the combo's list, sorted so that comparisons ignore the
	 * server's order.
	 */
	static ArrayList texts(LwCombo c) {
		ArrayList res = new ArrayList();
		for (int i = 0; i < c.getList().count(); i++)
			res.add(((LwLabel) c.getList().getItem(i)).getText());
		Collections.sort(res);
		return res;
	}

	/**
	 * Calls select for each entry whose label equals text. With no match, the combo is left as it
	 * was.
	 */
	static void choose(LwCombo c, String text) {
		LwAList l = c.getList();
		for (int i = 0; i < l.count(); i++)
			if (((LwLabel) l.getItem(i)).getText().equals(text))
				l.select(i);
	}

	/** A mouse press and release on the item's text. */
	static void press(final LwTree tree, Object item) throws Exception {
		// Validating the desktop's window layer on the event thread lays the tree out first, so
		// that getItemAt maps rows to the items as they are shown.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				LwToolkit.getDesktop(tree).getLayer(LwWinLayer.ID).validate();
			}
		});
		// Scans rows at x = 40 from the top down. The click lands 2 pixels below the first row
		// showing the item, inside its text rather than on its top edge.
		for (int y = 0; y < tree.getHeight(); y++) {
			if (tree.getItemAt(40, y) == item) {
				StartTest.click(tree, 40, y + 2);
				return;
			}
		}
		// An item that no row at x = 40 shows fails the test.
		throw new AssertionError("not shown: " + item);
	}

	static void waitForColour(MapControl map, double x, double y, int rgb) throws Exception {
		// Converts (x, y) from the view's coordinates to map pixels. Each try sleeps 100 ms before
		// reading, up to 100 tries (about 10 s). Masking with 0xFFFFFF drops alpha, and comparing
		// hex strings makes a failure print both colours readably.
		Point2D p = map.getViewPort().getAffineTransform().transform(new Point2D.Double(x, y), null);
		int got = 0;
		for (int i = 0; i < 100 && got != rgb; i++) {
			Thread.sleep(100);
			got = ((BufferedImage) map.getMapImage()).getRGB((int) p.getX(), (int) p.getY()) & 0xFFFFFF;
		}
		assertEquals(Integer.toHexString(rgb), Integer.toHexString(got));
	}
}
