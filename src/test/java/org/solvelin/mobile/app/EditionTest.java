package org.solvelin.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.Vector;

import org.cresques.cts.ICoordTrans;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.solvelin.fmap.crs.CRSFactory;
import org.solvelin.fmap.dal.feature.EditableFeature;
import org.solvelin.fmap.dal.feature.EditableFeatureType;
import org.solvelin.fmap.dal.feature.Feature;
import org.solvelin.fmap.dal.feature.FeatureSelection;
import org.solvelin.fmap.dal.feature.FeatureStore;
import org.solvelin.fmap.dal.feature.impl.DefaultFeatureQuery;
import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.geom.GeometryLocator;
import org.solvelin.fmap.mapcontext.MapContextLocator;
import org.solvelin.fmap.mapcontext.layers.vectorial.FLyrVect;
import org.solvelin.fmap.mapcontext.layers.vectorial.GraphicLayer;
import org.solvelin.location.nmea.FileNmeaLocationProvider;
import org.solvelin.mobile.extension.editing.dialog.ModifyFieldTableDialog;
import org.solvelin.mobile.extension.gps.GPSTest;
import org.solvelin.mobile.gps.GPSResolutor;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.awt.tools.ToolComponent;
import org.solvelin.mobile.ui.lw.DialogsTest;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.tools.dataTypes.DataTypes;
import org.solvelin.tools.dispose.DisposableIterator;
import org.zaval.lw.LwTextField;
import org.zaval.lw.grid.LwGrid;

/**
 * The editing jobs of the EDITION tool bar, pressed and clicked as a user does, on a layer in
 * WGS84 added last to the map (the editing layer), in a view in ED50 / UTM 30N around the
 * recorded drive of replay.
 */
public class EditionTest {

	static final int POINT = 0, LINE = 1, POLYGON = 2, GPS_VERTEX = 3, GPS_AUTO = 4, GPS_SELECT = 5;

	static MapControl map;

	@BeforeClass
	public static void start() throws Exception {
		StartTest.start();
		map = (MapControl) Application.getInstance().getMapControl();
	}

	Vector layers = new Vector();

	@After
	public void removeLayers() {
		for (int i = 0; i < layers.size(); i++)
			map.removeLayer((FLyrVect) layers.get(i));
	}

	/** A layer of that geometry type, with the feature of wkt if not null, shown 2 km around the drive. */
	private FeatureStore layer(int type, String wkt) throws Exception {
		FeatureStore store = new FeatureStore("edited");
		EditableFeatureType t = store.getDefaultFeatureType().getEditable();
		t.add("geom", DataTypes.GEOMETRY, 0).setGeometryType(type);
		t.setDefaultSRS(CRSFactory.getCRS("EPSG:4326"));
		store.update(t);
		if (wkt != null) {
			EditableFeature f = store.createNewFeature();
			f.set("geom", GeometryLocator.getGeometryManager().createFrom(wkt, "EPSG:4326"));
			store.insert(f);
		}
		FLyrVect layer = new FLyrVect();
		layer.setDataStore(store);
		layer.setLegend(MapContextLocator.getMapContextManager().createDefaultVectorLegend(type));
		map.getMapContext().setProjection(CRSFactory.getCRS("EPSG:23030"));
		map.addLayer(layer);
		layers.add(layer);
		map.getViewPort().setExtent(new Rectangle2D.Double(GPSTest.LAST_X - 1000, GPSTest.LAST_Y - 1500, 2000, 2000), true);
		return store;
	}

	/** Presses the tool of the EDITION tool bar at that position. */
	static ToolComponent press(int position) throws Exception {
		ToolComponent c = StartTest.toolBar("EDITION").getToolComponentAt(position);
		c.start();
		if (position != GPS_VERTEX && position != GPS_SELECT) StartTest.waitUntil(c, true);
		return c;
	}

	/** The vertices of the features of the store, in the view's system, once there are count. */
	static Vector features(FeatureStore store, int count) throws Exception {
		Vector all = new Vector();
		for (int i = 0; i < 50 && all.size() != count; i++) {
			Thread.sleep(i == 0 ? 0 : 100);
			all.clear();
			DisposableIterator it = store.getFeatureSet(new DefaultFeatureQuery()).fastIterator();
			while (it.hasNext())
				all.add(vertices(((Feature) it.next()).getDefaultGeometry(),
						CRSFactory.getCRS("EPSG:4326").getCT(map.getViewPort().getProjection())));
		}
		assertEquals(count, all.size());
		return all;
	}

	static Vector vertices(Geometry g, ICoordTrans ct) {
		Vector v = new Vector();
		double[] c = new double[6];
		for (PathIterator it = g.getGeneralPath().getPathIterator(null); !it.isDone(); it.next())
			if (it.currentSegment(c) != PathIterator.SEG_CLOSE)
				v.add(ct == null ? new Point2D.Double(c[0], c[1]) : ct.convert(new Point2D.Double(c[0], c[1]), null));
		return v;
	}

	/** The graphics that show what is being drawn, once there are count. */
	static Vector drawing(int count) throws Exception {
		Field f = GraphicLayer.class.getDeclaredField("graphics");
		f.setAccessible(true);
		Vector found = new Vector();
		for (int i = 0; i < 50 && found.size() != count; i++) {
			Thread.sleep(i == 0 ? 0 : 100);
			found.clear();
			Object[] all = ((Vector) f.get(map.getMapContext().getGraphicsLayer())).toArray();
			for (int j = 0; j < all.length; j++)
				if ("edition.drawing".equals(((Object[]) all[j])[0]))
					found.add(((Object[]) all[j])[1]);
		}
		assertEquals(count, found.size());
		return found;
	}

	static Point2D pixel(Point2D p) {
		return map.getViewPort().getAffineTransform().transform(p, null);
	}

	/** Each click adds a point feature where it was made, drawn on the map at once. */
	@Test
	public void clicksAddPoints() throws Exception {
		FeatureStore store = layer(Geometry.TYPES.POINT, null);
		press(POINT);
		StartTest.click(map, 100, 150);
		StartTest.click(map, 200, 300);
		Vector added = features(store, 2);
		assertEquals(200, pixel((Point2D) ((Vector) added.get(1)).get(0)).getX(), 0.5);
		assertEquals(300, pixel((Point2D) ((Vector) added.get(1)).get(0)).getY(), 0.5);
		BufferedImage img = (BufferedImage) map.getMapImage();
		for (int i = 0; i < 30 && img.getRGB(100, 150) != Color.GRAY.getRGB(); i++)
			Thread.sleep(100);
		assertEquals(Color.GRAY.getRGB(), img.getRGB(100, 150));
	}

	/**
	 * A polygon drawn as it grows is stored when another tool is pressed; a line of one vertex is
	 * not.
	 */
	@Test
	public void polygonStoredWhenTheToolStops() throws Exception {
		FeatureStore store = layer(Geometry.TYPES.SURFACE, null);
		press(POLYGON);
		StartTest.click(map, 100, 100);
		StartTest.click(map, 300, 100);
		StartTest.click(map, 200, 300);
		// the vertices and the polygon
		drawing(4);
		press(POINT);
		Vector polygon = (Vector) features(store, 1).get(0);
		assertEquals(3, polygon.size());
		assertEquals(300, pixel((Point2D) polygon.get(1)).getX(), 0.5);
		drawing(0);

		FeatureStore lines = layer(Geometry.TYPES.CURVE, null);
		press(LINE);
		StartTest.click(map, 100, 100);
		drawing(1);
		press(POINT);
		drawing(0);
		features(lines, 0);
	}

	/** With a line being drawn, the last fix, in the view's system, becomes its next vertex. */
	@Test
	public void gpsVertexAtTheFix() throws Exception {
		layer(Geometry.TYPES.CURVE, null);
		press(LINE);
		GPSResolutor.setLocationProvider(new FileNmeaLocationProvider(GPSTest.DRIVE, 1, null, true));
		GPSTest.awaitEnd();
		press(GPS_VERTEX);
		Geometry vertex = (Geometry) drawing(1).get(0);
		assertEquals(GPSTest.LAST_X, vertex.getEnvelope().getMinX(), 1);
		assertEquals(GPSTest.LAST_Y, vertex.getEnvelope().getMinY(), 1);
		press(POINT);
		GPSResolutor.setLocationProvider(null);
	}

	/**
	 * While on, the fixes that pass the track filter (100 m, 15 km/h, 15 degrees) become vertices:
	 * fixes 0, 7 and 14 of the drive, 105 m apart (the fixes are 15 m apart). Switched off before
	 * fix 20, it adds no more.
	 */
	@Test
	public void autoVertexAddsTheFilteredFixes() throws Exception {
		FeatureStore store = layer(Geometry.TYPES.CURVE, null);
		Properties prefs = GPSResolutor.getGPSPrefs();
		prefs.setProperty("trk_filter_dist_m", "100");
		prefs.setProperty("trk_filter_speed_km_h", "15");
		prefs.setProperty("trk_filter_course_deg", "15");
		press(LINE);
		GPSResolutor.setLocationProvider(new FileNmeaLocationProvider(GPSTest.DRIVE, 150, null, true));
		ToolComponent auto = press(GPS_AUTO);
		// the vertices and the line
		drawing(4);
		auto.changeState();
		GPSTest.awaitEnd();
		drawing(4);
		press(POINT);
		Vector line = (Vector) features(store, 1).get(0);
		assertEquals(3, line.size());
		assertEquals(105, ((Point2D) line.get(0)).distance((Point2D) line.get(1)), 2);
		assertEquals(105, ((Point2D) line.get(1)).distance((Point2D) line.get(2)), 2);
		GPSResolutor.setLocationProvider(null);
	}

	/** With select by point (of the INFO tool bar) active, the feature at the last fix is selected. */
	@Test
	public void gpsSelectionAtTheFix() throws Exception {
		FeatureStore store = layer(Geometry.TYPES.POINT, "POINT(" + GPSTest.LAST_LON + " " + GPSTest.LAST_LAT + ")");
		ToolComponent select = StartTest.toolBar("INFO").getToolComponentAt(4);
		select.start();
		StartTest.waitUntil(select, true);
		GPSResolutor.setLocationProvider(new FileNmeaLocationProvider(GPSTest.DRIVE, 1, null, true));
		GPSTest.awaitEnd();
		press(GPS_SELECT);
		FeatureSelection selection = store.getFeatureSelection();
		for (int i = 0; i < 50 && selection.getSize() == 0; i++)
			Thread.sleep(100);
		assertEquals(1, selection.getSize());
		select.stop();
		GPSResolutor.setLocationProvider(null);
	}

	/**
	 * A click within the tolerance (4 pixels) of a vertex of the editing layer lands on it; one
	 * farther lands where it was made.
	 */
	@Test
	public void clickSnapsToANearVertex() throws Exception {
		FeatureStore store = layer(Geometry.TYPES.POINT, "POINT(-0.4836 38.3452)");
		Point2D vertex = (Point2D) ((Vector) features(store, 1).get(0)).get(0);
		Point2D px = pixel(vertex);
		press(POINT);
		StartTest.click(map, (int) px.getX() + 2, (int) px.getY() + 2);
		StartTest.click(map, (int) px.getX() + 15, (int) px.getY());
		Vector added = features(store, 3);
		// the same point, but for the round trip through WGS84
		assertEquals(0, vertex.distance((Point2D) ((Vector) added.get(1)).get(0)), 0.01);
		assertEquals((int) px.getX() + 15, pixel((Point2D) ((Vector) added.get(2)).get(0)).getX(), 0.5);
	}

	/**
	 * The field table (a screen the program does not open) keeps the default typed for a field,
	 * also when the field is changed again; a length that is not a number is told, and the table
	 * stays open with nothing changed.
	 */
	@Test
	public void fieldTableKeepsTheDefault() throws Exception {
		FeatureStore store = layer(Geometry.TYPES.POINT, null);
		EditableFeatureType t = store.getDefaultFeatureType().getEditable();
		t.add("name", DataTypes.STRING, 50);
		store.update(t);
		ModifyFieldTableDialog d = new ModifyFieldTableDialog(false, null, (FLyrVect) layers.lastElement());
		d.showDialog();
		// row 1: the field after the geometry; columns name, type, length, precision, default
		((LwTextField) ((LwGrid) StartTest.field(d, "grid")).getModel().get(1, 4)).setText("none");
		DialogsTest.click(d.getOkButton());
		assertEquals("none", store.getDefaultFeatureType().get("name").getDefaultValue());

		d = new ModifyFieldTableDialog(false, null, (FLyrVect) layers.lastElement());
		d.showDialog();
		LwTextField length = (LwTextField) ((LwGrid) StartTest.field(d, "grid")).getModel().get(1, 2);
		length.setText("long");
		DialogsTest.click(d.getOkButton());
		DialogsTest.click(((MessageBox) StartTest.waitForDialog(MessageBox.class)).getOkButton());
		assertSame(d, StartTest.waitForDialog(ModifyFieldTableDialog.class));
		assertEquals(50, store.getDefaultFeatureType().get("name").getSize());
		length.setText("60");
		DialogsTest.click(d.getOkButton());
		assertEquals(60, store.getDefaultFeatureType().get("name").getSize());
		assertEquals("none", store.getDefaultFeatureType().get("name").getDefaultValue());
	}
}
