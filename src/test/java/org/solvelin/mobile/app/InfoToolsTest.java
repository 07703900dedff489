/*
 * Exercises the tools of the INFO tool bar on the running program. A point layer of two towns is
 * built once. Each test then runs a tool, sets a view where one pixel is a known number of metres,
 * and clicks or drags the map. It then waits for the status bar text, a message box, the selection
 * or the map image to show the expected result. run starts a tool and waits for a runnable queued
 * after it on the work queue. view lays the window out before fixing the extent, and mouse and
 * clicks turn map pixels into desktop events. The selection is cleared before every test; at the
 * end the active tool is stopped and the layer removed.
 */
package org.solvelin.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.concurrent.CountDownLatch;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.solvelin.fmap.crs.CRSFactory;
import org.solvelin.fmap.dal.feature.EditableFeature;
import org.solvelin.fmap.dal.feature.EditableFeatureType;
import org.solvelin.fmap.dal.feature.FeatureSelection;
import org.solvelin.fmap.dal.feature.FeatureStore;
import org.solvelin.fmap.geom.GeometryLocator;
import org.solvelin.fmap.mapcontext.MapContextLocator;
import org.solvelin.fmap.mapcontext.ViewPort;
import org.solvelin.fmap.mapcontext.layers.vectorial.FLyrVect;
import org.solvelin.i18n.Messages;
import org.solvelin.mobile.extension.base.info.dialog.SearchDialog;
import org.solvelin.mobile.symbology.basic.DefaultSymbol;
import org.solvelin.mobile.tasks.WorkQueue;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.awt.statusbar.StatusBarManager;
import org.solvelin.mobile.ui.lw.DialogsTest;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.tools.dataTypes.DataTypes;
import org.zaval.lw.LwAList;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwTextField;

/**
 * The tools of the INFO tool bar, pressed and used on the map of the running program, over a
 * layer of two places in ED50 / UTM 30N: a (500 inhabitants) and b (3000).
 */
public class InfoToolsTest {

	/**
	 * Positions of the tools on the INFO tool bar, as passed to getToolComponentAt.
	 */
	static final int INFO = 0, DISTANCE = 1, AREA = 2, COORDINATE = 3, POINT = 4, RECTANGLE = 5, CLEAR = 6, ZOOM = 7,
			SEARCH = 8;

	static MapControl map;

	static FLyrVect layer;

	/**
	 * Kept so that tests can select the features directly and check their selection state.
	 */
	static EditableFeature a, b;

	@BeforeClass
	public static void start() throws Exception {
		StartTest.start();
		map = (MapControl) Application.getInstance().getMapControl();
		FeatureStore store = new FeatureStore("towns");
		EditableFeatureType type = store.getDefaultFeatureType().getEditable();
		type.add("name", DataTypes.STRING, 20);
		type.add("pop", DataTypes.INT, 10);
		type.add("geom", DataTypes.GEOMETRY, 0);
		type.setDefaultSRS(CRSFactory.getCRS("EPSG:23030"));
		store.update(type);
		// Coordinates are UTM metres, so a at x = 1000, y = -1000 falls on pixel (100, 100) once
		// view puts (0, 0) at the top left with 10 m a pixel. b at x = 3000 falls on (300, 100).
		a = add(store, "a", 500, 1000);
		b = add(store, "b", 3000, 3000);
		layer = new FLyrVect();
		layer.setDataStore(store);
		layer.setLegend(MapContextLocator.getMapContextManager().createDefaultVectorLegend(1));
		map.addLayer(layer);
	}

	/**
	 * Inserts a point at (x, -1000) with the given name and population. Both towns share that y,
	 * so their envelope has no height.
	 */
	private static EditableFeature add(FeatureStore store, String name, int pop, int x) throws Exception {
		EditableFeature f = store.createNewFeature();
		f.set("name", name);
		f.set("pop", new Integer(pop));
		f.set("geom", GeometryLocator.getGeometryManager().createPoint(x, -1000, 0));
		store.insert(f);
		return f;
	}

	@Before
	public void deselect() throws Exception {
		// Clearing before each test keeps a selection left by one test from passing or failing
		// another.
		selection().deselectAll();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Stops the tool still active from the last test before the layer is removed.
		StartTest.main.getActiveExclusiveTool().getFuncSolved().stop();
		map.removeLayer(layer);
	}

	/**
	 * Runs the tool at that position, then lays the window out and shows the map in crs at
	 * units a pixel, (0, 0) at its top left corner: a is at pixel (100, 100) and b at (300, 100)
	 * in ED50 / UTM 30N at 10 m a pixel.
	 */
	static void run(int position, String crs, double units) throws Exception {
		run(position);
		view(crs, units);
	}

	/** Runs the tool at that position and waits until it has run. */
	static void run(int position) throws Exception {
		StartTest.toolBar("INFO").getToolComponentAt(position).start();
		final CountDownLatch done = new CountDownLatch(1);
		// A no-op runnable queued on the work queue after the tool's start; await returns once it
		// has run.
		WorkQueue.getInstance().execute(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		done.await();
	}

	static void view(String crs, double units) throws Exception {
		// The window is validated on the event thread first, so the image width and height read
		// below belong to the laid-out map.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				StartTest.main.getLwParent().validate();
			}
		});
		map.getMapContext().setProjection(CRSFactory.getCRS(crs));
		ViewPort vp = map.getViewPort();
		// The extent's top left is (0, 0), units × width wide and units × height tall. For
		// example, at 10 units a 600-pixel-high map spans y from -6000 to 0.
		vp.setExtent(new Rectangle2D.Double(0, -units * vp.getImageHeight(), units * vp.getImageWidth(),
				units * vp.getImageHeight()), true);
	}

	/** Presses or releases the mouse at (x, y) on the map. */
	static void mouse(int id, int x, int y) throws Exception {
		// Adds the offsets of the map and of each of its ancestors, turning map pixels into
		// desktop coordinates, because the event is dispatched to the desktop.
		for (LwComponent k = map; k != null; k = k.getLwParent()) {
			x += k.getX();
			y += k.getY();
		}
		// A left-button event with a click count of 1, dispatched on the event thread and waited
		// for, so the caller sees its effect straight away.
		final MouseEvent e = new MouseEvent(StartTest.desktop, id, 0, InputEvent.BUTTON1_MASK, x, y, 1, false);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				StartTest.desktop.dispatchEvent(e);
			}
		});
	}

	/** Clicks the map at each point {x, y}, then waits for the status bar to show text. */
	static void clicks(int[][] points, String text) throws Exception {
		for (int i = 0; i < points.length; i++)
			StartTest.click(map, points[i][0], points[i][1]);
		// Reads the first panel of the status bar: its first label and, when there is one, its
		// second, joined by a space. The text is polled every 100 ms, up to 50 times (about 5 s),
		// until it equals text.
		LwPanel bar = (LwPanel) ((StatusBarManager) Application.getInstance().getStatusBarManager()).get(0);
		String shown = null;
		for (int i = 0; i < 50 && !text.equals(shown); i++) {
			Thread.sleep(100);
			shown = ((LwLabel) bar.get(0)).getText() + (bar.count() > 1 ? " " + ((LwLabel) bar.get(1)).getText() : "");
		}
		assertEquals(text, shown);
	}

	static void waitForSelection(EditableFeature f) throws Exception {
		// The selection is checked again every 100 ms, up to 50 times, before the final assertion.
		for (int i = 0; i < 50 && !selection().isSelected(f); i++)
			Thread.sleep(100);
		assertTrue(selection().isSelected(f));
	}

	static FeatureSelection selection() throws Exception {
		return layer.getFeatureStore().getFeatureSelection();
	}

	@Test
	public void infoShowsTheAttributesUnderTheClick() throws Exception {
		run(INFO, "EPSG:23030", 10);
		// A click 2 pixels right of a and 1 pixel above it, at (100, 100), must still hit a.
		StartTest.click(map, 102, 99);
		MessageBox box = (MessageBox) StartTest.waitForDialog(MessageBox.class);
		// The message starts with the layer name, followed by one "name: value" line per
		// non-geometry attribute.
		assertEquals("towns\nname: a\npop: 500\n", StartTest.field(box, "msg"));
		DialogsTest.click(box.getOkButton());
	}

	/**
	 * 30 pixels right and 40 down: 700 m at 10 m a pixel; one degree of latitude in a geographic
	 * view is measured on the sphere.
	 */
	@Test
	public void distanceOfTheClickedLine() throws Exception {
		run(DISTANCE, "EPSG:23030", 10);
		// The expected text is the translated label, a space, then the distance with two decimals.
		clicks(new int[][] { { 10, 10 }, { 40, 10 }, { 40, 50 } }, Messages.getText("MeasureDistanceFunc.0") + " 700.00");
		// The distance tool is stopped so that run can start it again in the geographic view.
		StartTest.main.getActiveExclusiveTool().getFuncSolved().stop();
		run(DISTANCE, "EPSG:4326", 0.01);
		// 100 pixels at 0.01 degree is 1 degree of latitude. 111194.93 m is the arc of 1 degree on
		// a sphere of radius 6371000 m (6371000 × π / 180).
		clicks(new int[][] { { 0, 0 }, { 0, 100 } }, Messages.getText("MeasureDistanceFunc.0") + " 111194.93");
	}

	@Test
	public void areaOfTheClickedPolygon() throws Exception {
		run(AREA, "EPSG:23030", 10);
		// The clicks outline 30 by 40 pixels. At 10 m a pixel that is 300 m by 400 m, so the area
		// is 120000.00 square metres.
		clicks(new int[][] { { 10, 10 }, { 40, 10 }, { 40, 50 }, { 10, 50 } }, Messages.getText("MeasureAreaFunc.0") + " 120000.00");
	}

	@Test
	public void coordinatesOfTheClick() throws Exception {
		run(COORDINATE, "EPSG:23030", 10);
		// Pixel (25, 35) is x = 250 m and y = -350 m, because y decreases downwards from the top
		// edge at 0.
		clicks(new int[][] { { 25, 35 } }, "X: 250.00 m Y: -350.00 m");
	}

	/** b becomes the selection, drawn in the selection's colour; a, selected before, is not. */
	@Test
	public void pointSelection() throws Exception {
		run(POINT, "EPSG:23030", 10);
		// a is selected first so that the test shows a point selection replaces the selection
		// rather than adding to it.
		selection().select(a);
		StartTest.click(map, 298, 102);
		waitForSelection(b);
		assertFalse(selection().isSelected(a));
		BufferedImage img = (BufferedImage) map.getMapImage();
		int colour = DefaultSymbol.SYMBOL_FOR_SELECTION.getColor().getRGB();
		// Pixel (300, 100) is b's position; it is polled for up to 5 s until it shows the
		// selection colour.
		for (int i = 0; i < 50 && img.getRGB(300, 100) != colour; i++)
			Thread.sleep(100);
		assertEquals(colour, img.getRGB(300, 100));
	}

	@Test
	public void rectangleSelection() throws Exception {
		run(RECTANGLE, "EPSG:23030", 10);
		// A drag from (150, 150) to (50, 50) encloses a at (100, 100) but not b at (300, 100).
		// Only a press and a release are sent, with no move events.
		mouse(MouseEvent.MOUSE_PRESSED, 150, 150);
		mouse(MouseEvent.MOUSE_RELEASED, 50, 50);
		waitForSelection(a);
		assertFalse(selection().isSelected(b));
	}

	@Test
	public void clearSelection() throws Exception {
		selection().select(a);
		// run alone is enough here: the clear tool needs no view or clicks.
		run(CLEAR);
		assertFalse(selection().isSelected(a));
	}

	/** The view shows from a to b, whose envelope has no height. */
	@Test
	public void zoomToSelection() throws Exception {
		view("EPSG:23030", 10);
		selection().select(a);
		selection().select(b);
		run(ZOOM);
		// a and b share y = -1000, so the envelope is 2000 m wide and zero tall. The adjusted
		// extent must still span x from 1000 to 3000 and be centred on y = -1000.
		Rectangle2D extent = map.getViewPort().getAdjustedExtent();
		assertEquals(1000, extent.getMinX(), 1e-6);
		assertEquals(3000, extent.getMaxX(), 1e-6);
		assertEquals(-1000, extent.getCenterY(), 1e-6);
	}

	/** = on a name; > on a number compares numbers ("500" > "1000" as texts). */
	@Test
	public void search() throws Exception {
		search("name", 0, "a");
		waitForSelection(a);
		assertFalse(selection().isSelected(b));
		// The second search must also drop a from the selection, not only add b.
		search("pop", 1, "1000");
		waitForSelection(b);
		assertFalse(selection().isSelected(a));
	}

	private void search(String attribute, int operator, String value) throws Exception {
		StartTest.toolBar("INFO").getToolComponentAt(SEARCH).start();
		SearchDialog d = (SearchDialog) StartTest.waitForDialog(SearchDialog.class);
		// OK must be disabled before layer, column, operator and value are chosen.
		assertFalse(d.getOkButton().isEnabled());
		select(((LwCombo) StartTest.field(d, "lyrCombo")).getList(), "towns");
		select(((LwCombo) StartTest.field(d, "colCombo")).getList(), attribute);
		((LwCombo) StartTest.field(d, "opCombo")).getList().select(operator);
		DialogsTest.type((LwTextField) StartTest.field(d, "valueText"), value);
		DialogsTest.click(d.getOkButton());
	}

	/**
	 * Calls select for each entry whose label equals text. With no match, the list is left as it
	 * was.
	 */
	private void select(LwAList list, String text) {
		for (int i = 0; i < list.count(); i++)
			if (((LwLabel) list.getItem(i)).getText().equals(text))
				list.select(i);
	}
}
