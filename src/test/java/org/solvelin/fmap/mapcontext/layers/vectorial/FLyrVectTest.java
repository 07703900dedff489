/*
 * Checks a vector layer and envelope queries over a feature store built by store() with four named
 * WGS84 features. One test draws the layer in a projected view and reads back the pixel where the
 * park's centre falls, first with the legend's colour and then after selecting the park. The other
 * filters the store with an intersects evaluator over small rectangles and compares the names
 * returned. The projection framework is started once before all tests and stopped after them.
 */
package org.solvelin.fmap.mapcontext.layers.vectorial;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.solvelin.fmap.crs.CRSFactory;
import org.solvelin.fmap.dal.feature.EditableFeature;
import org.solvelin.fmap.dal.feature.EditableFeatureType;
import org.solvelin.fmap.dal.feature.Feature;
import org.solvelin.fmap.dal.feature.FeatureStore;
import org.solvelin.fmap.dal.feature.impl.DefaultFeatureQuery;
import org.solvelin.fmap.geom.GeometryLocator;
import org.solvelin.fmap.geom.GeometryManager;
import org.solvelin.fmap.geom.primitive.GeneralPathX;
import org.solvelin.fmap.mapcontext.MapContextLocator;
import org.solvelin.fmap.mapcontext.ViewPort;
import org.solvelin.fmap.mapcontext.rendering.legend.IVectorLegend;
import org.solvelin.mobile.graphicLayer.IntersectsGeometryEvaluatorCdc;
import org.solvelin.mobile.libProjection.LibProjectionTest;
import org.solvelin.mobile.symbology.basic.DefaultSymbol;
import org.solvelin.tools.dataTypes.DataTypes;
import org.solvelin.tools.dispose.DisposableIterator;

/**
 * A vector layer over a store of features in WGS84, with the coordinate systems the
 * libProjection bundle registers.
 */
public class FLyrVectTest {

	/**
	 * Shared by add, which parses WKT, and names, which builds the query rectangle as a surface.
	 */
	private GeometryManager gm = GeometryLocator.getGeometryManager();

	/**
	 * Runs once before any test, so the CRSFactory.getCRS calls in store() and in the view come
	 * after the framework is started.
	 */
	@BeforeClass
	public static void startFramework() throws Exception {
		LibProjectionTest.startFramework();
	}

	@AfterClass
	public static void stopFramework() throws Exception {
		LibProjectionTest.stopFramework();
	}

	/**
	 * A park, a road and two places near Alicante.
	 */
	private FeatureStore store() throws Exception {
		// Each call builds a fresh store, so the selection made in one test does not reach the
		// other.
		FeatureStore store = new FeatureStore("test");
		EditableFeatureType type = store.getDefaultFeatureType().getEditable();
		type.add("name", DataTypes.STRING, 20);
		type.add("geom", DataTypes.GEOMETRY, 0);
		type.setDefaultSRS(CRSFactory.getCRS("EPSG:4326"));
		// The edited type is applied through update before any add call creates a feature with the
		// name and geom fields.
		store.update(type);
		// The park is inserted first, and drawnInTheSystemOfTheView relies on first() returning
		// it. Its square spans 0.06 degrees a side, so its centre is (-0.55, 38.65).
		add(store, "park", "POLYGON((-0.58 38.62, -0.52 38.62, -0.52 38.68, -0.58 38.68, -0.58 38.62))");
		// The road rises one degree of latitude per degree of longitude. At x = -0.45 it is at y =
		// 38.55, inside the envelope -0.46..-0.44 by 38.53..38.56, although both of its vertices
		// lie outside that envelope.
		add(store, "road", "LINESTRING(-0.55 38.45, -0.35 38.65)");
		add(store, "Tibi", "POINT(-0.5 38.6)");
		// Busot lies outside all three query envelopes, so it never appears in a result.
		add(store, "Busot", "POINT(-0.35 38.5)");
		return store;
	}

	private void add(FeatureStore store, String name, String wkt) throws Exception {
		EditableFeature f = store.createNewFeature();
		f.set("name", name);
		f.set("geom", gm.createFrom(wkt, "EPSG:4326"));
		store.insert(f);
	}

	/**
	 * The park drawn into a 100 x 100 view of the layer in ED50 / UTM 30N lands where the
	 * conversion of its centre falls, in its symbol's colour, and once selected in the selection's.
	 */
	@Test
	public void drawnInTheSystemOfTheView() throws Exception {
		FeatureStore store = store();
		FLyrVect layer = new FLyrVect();
		layer.setDataStore(store);
		IVectorLegend legend = MapContextLocator.getMapContextManager().createDefaultVectorLegend(3);
		DefaultSymbol symbol = new DefaultSymbol();
		symbol.setColor(Color.RED);
		legend.setDefaultSymbol(symbol);
		layer.setLegend(legend);
		// The view's system differs from the layer's EPSG:4326, so drawing has to convert each
		// geometry.
		ViewPort vp = new ViewPort(CRSFactory.getCRS("EPSG:23030"));
		vp.setImageSize(new Dimension(100, 100));
		// The extent is the layer's full envelope expressed in the view's projection, so every
		// feature lands inside the 100 x 100 image.
		vp.setExtent(layer.getFullEnvelope(vp.getProjection()), false);
		// The expected pixel is derived the way drawing places it: the park's centre goes through
		// the layer-to-view transformation and then the view's affine transform. The int casts
		// below truncate it.
		Point2D centre = layer.getProjection().getCT(vp.getProjection()).convert(new Point2D.Double(-0.55, 38.65), null);
		Point2D px = vp.getAffineTransform().transform(centre, null);

		assertEquals(Color.RED.getRGB(), draw(layer, vp).getRGB((int) px.getX(), (int) px.getY()));
		// Selecting the park has to change the same pixel to the selection symbol's colour, so a
		// selected feature is drawn in that colour rather than the legend's red.
		store.getFeatureSelection().select(first(store));
		assertEquals(DefaultSymbol.SYMBOL_FOR_SELECTION.getColor().getRGB(),
				draw(layer, vp).getRGB((int) px.getX(), (int) px.getY()));
	}

	/**
	 * A new image is made on each call, so the second draw does not start from the first draw's
	 * pixels.
	 */
	private BufferedImage draw(FLyrVect layer, ViewPort vp) throws Exception {
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		layer.draw(img.createGraphics(), vp);
		return img;
	}

	/**
	 * An unfiltered query, whose first feature in iteration order is the park.
	 */
	private Feature first(FeatureStore store) throws Exception {
		return (Feature) store.getFeatureSet(new DefaultFeatureQuery()).fastIterator().next();
	}

	/**
	 * A query by envelope keeps what meets the envelope: a polygon around it, a line crossing it
	 * with no vertex in it, a point in it.
	 */
	@Test
	public void queryByEnvelope() throws Exception {
		FeatureStore store = store();
		assertEquals(Arrays.asList(new String[] {"park"}), names(store, -0.56, 38.64, -0.54, 38.66));
		assertEquals(Arrays.asList(new String[] {"road"}), names(store, -0.46, 38.53, -0.44, 38.56));
		assertEquals(Arrays.asList(new String[] {"Tibi"}), names(store, -0.51, 38.55, -0.49, 38.61));
	}

	private ArrayList names(FeatureStore store, double minX, double minY, double maxX, double maxY) throws Exception {
		DefaultFeatureQuery query = new DefaultFeatureQuery();
		// Rectangle2D takes a width and a height, hence max - min. The filter tests intersection
		// against the geom field.
		query.setFilter(new IntersectsGeometryEvaluatorCdc(gm.createSurface(new GeneralPathX(
				new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY)), 0), null,
				store.getDefaultFeatureType(), "geom"));
		// Names are collected in iteration order. Each assertion expects exactly one name.
		ArrayList names = new ArrayList();
		for (DisposableIterator it = store.getFeatureSet(query).fastIterator(); it.hasNext();) {
			names.add(((Feature) it.next()).get("name"));
		}
		return names;
	}
}
