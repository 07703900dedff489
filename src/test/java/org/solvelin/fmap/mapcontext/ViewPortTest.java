package org.solvelin.fmap.mapcontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;
import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.geom.GeometryLocator;
import org.solvelin.fmap.geom.GeometryManager;
import org.solvelin.fmap.mapcontext.layers.vectorial.GraphicLayer;

/**
 * The ViewPort as the map control sizes it, and the graphics layer drawn through it.
 */
public class ViewPortTest {

	private static final int RED = Color.RED.getRGB();

	private ViewPort vp;
	private GraphicLayer grf;
	private GeometryManager gm = GeometryLocator.getGeometryManager();

	/**
	 * 100 x 100 pixels over the map square (0,0)-(1000,1000): 10 map units a pixel.
	 */
	@Before
	public void setUp() {
		vp = new ViewPort(null);
		vp.setExtent(new Rectangle2D.Double(0, 0, 1000, 1000), false);
		vp.setImageSize(new Dimension(100, 100));
		grf = new MapContext(vp).getGraphicsLayer();
	}

	private BufferedImage draw() {
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		grf.draw(img.createGraphics(), vp);
		return img;
	}

	/**
	 * A wide extent in a taller image grows in height about its centre; the pixel comes back.
	 */
	@Test
	public void pixelToMapAndBack() {
		vp.setImageSize(new Dimension(400, 300));
		vp.setExtent(new Rectangle2D.Double(0, 0, 1000, 500), false);
		assertEquals(new Rectangle2D.Double(0, -125, 1000, 750), vp.getAdjustedExtent());
		Point2D map = vp.toMapPoint(100, 50);
		assertEquals(new Point2D.Double(250, 500), map);
		assertEquals(new Point2D.Double(100, 50), vp.getAffineTransform().transform(map, null));
	}

	/**
	 * A waypoint lands on its pixel (y grows downwards) and goes with removeGraphics.
	 */
	@Test
	public void waypointLandsOnItsPixel() throws Exception {
		int sym = grf.addSymbol(MapContextLocator.getSymbolManager().createSymbol(Geometry.TYPES.POINT, Color.RED));
		grf.addGraphic("wp1", gm.createPoint(250, 750, Geometry.SUBTYPES.GEOM2D), sym);
		BufferedImage img = draw();
		assertEquals(RED, img.getRGB(25, 25));
		assertNotEquals(RED, img.getRGB(25, 75));
		grf.removeGraphics("wp1");
		assertNotEquals(RED, draw().getRGB(25, 25));
	}

	/**
	 * The GPS cursor: a WKT arrow part cloned, moved to the fix and filled; the shape read stays
	 * where it was.
	 */
	@Test
	public void cursorPartIsFilledAtTheFix() throws Exception {
		Geometry arrow = gm.createFrom("POLYGON((0 0, 100 0, 100 100, 0 100, 0 0))", "EPSG:4326");
		Geometry moved = arrow.cloneGeometry();
		moved.transform(AffineTransform.getTranslateInstance(500, 500));
		int sym = grf.addSymbol(MapContextLocator.getSymbolManager().createSymbol(Geometry.TYPES.SURFACE, Color.RED));
		grf.addGraphic("GPSCursor0", moved, sym);
		assertEquals(RED, draw().getRGB(55, 45));
		assertEquals(0, arrow.getEnvelope().getMinimum(0), 0);
	}
}
