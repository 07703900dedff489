/*
 * Draws map geometries onto a Graphics2D using one fill color, one border color, a line width and
 * a fill flag. draw first stores the map origin and the map size of one pixel in static fields,
 * taken from the transform. It then sends each geometry to a helper by its type: multi-surfaces
 * and multi-curves are split into parts, ellipses and arcs are flattened into polygons, and points
 * become small squares or dots. Surfaces and curves get simpler drawings when their envelope
 * covers only a few pixels. The static fields are shared by every instance, and the helpers read
 * them, so they hold the values from the latest draw call. Width, colors and the fill flag are
 * saved and restored through a registered persistence definition.
 */
package org.solvelin.mobile.symbology.basic;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.solvelin.compat.print.PrintAttributes;
import org.solvelin.fmap.dal.feature.Feature;
import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.geom.GeometryLocator;
import org.solvelin.fmap.geom.GeometryManager;
import org.solvelin.fmap.geom.aggregate.MultiCurve;
import org.solvelin.fmap.geom.aggregate.MultiPoint;
import org.solvelin.fmap.geom.aggregate.MultiPrimitive;
import org.solvelin.fmap.geom.aggregate.MultiSurface;
import org.solvelin.fmap.geom.primitive.Circle;
import org.solvelin.fmap.geom.primitive.Curve;
import org.solvelin.fmap.geom.primitive.Ellipse;
import org.solvelin.fmap.geom.primitive.EllipticArc;
import org.solvelin.fmap.geom.primitive.Envelope;
import org.solvelin.fmap.geom.primitive.GeneralPathX;
import org.solvelin.fmap.geom.primitive.Point;
import org.solvelin.fmap.geom.primitive.Surface;
import org.solvelin.fmap.mapcontext.ViewPort;
import org.solvelin.fmap.mapcontext.rendering.symbols.ISymbol;
import org.solvelin.fmap.mapcontext.rendering.symbols.SymbolDrawingException;
import org.solvelin.mobile.symbology.util.Graph2DUtils;
import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.dynobject.DynStruct;
import org.solvelin.tools.persistence.PersistenceManager;
import org.solvelin.tools.persistence.PersistentState;
import org.solvelin.tools.persistence.exception.PersistenceException;
import org.solvelin.tools.task.Cancellable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default symbol
 *
 */
public class DefaultSymbol implements ISymbol {

    /**
     * Incidencia del alto/ancho del punto segun el simbolo (solo en caso de
     * renderizado de punto como bola o rectangulo de colores)
     */
    public static int POINT_ADDED_WIDTH = 3;

    // Distancia en unidades de mapa de un pixel
    // Por la cara lo inicializamos, pero mas tarde lo sobreescribimos
    private static double MAP_DISTANCE_OF_PIXEL = 1d;
    /**
     * Twice and twelve times the pixel distance, kept in step by setMapDistOfPixel;
     * drawMultiPolygon and drawMultiLine use them as size-class thresholds.
     */
    private static double MAP_DISTANCE_OF_PIXEL_2 = 1d;
    private static double MAP_DISTANCE_OF_PIXEL_12 = 1d;

    /**
     * boundaries in map units for rendering (valid for the current scale) Rect
     * points are the lower-left and the upper-right corners.
     */
    public static double MAP_MIN_WX;
    /**
     * Together with MAP_MIN_WX, the map x and y that the current transform sends to screen point
     * 0,0; draw sets both, for example scaleX 0.5 and translateX -50 give MAP_MIN_WX = 100.
     */
    public static double MAP_MAX_WY;

    /**
     * Created in the constructor, so each instance, including SYMBOL_FOR_SELECTION, holds its own
     * reference.
     */
    private Logger logger;

    /**
     * Assigned color.
     */
    protected Color color;

    /**
     * Assigned line width.
     */
    protected int width;

    /**
     * Stroke matching the current width.
     */
    protected BasicStroke basicStroke;

    /**
     * Outline color.
     */
    private Color borderColor;

    /**
     * Is fill mode ?
     */
    private boolean filled;

    /**
     * Simbolo por defecto para seleccion.
     */
    public static DefaultSymbol SYMBOL_FOR_SELECTION = null;
    static {
        // Built once when the class loads: a filled symbol with width 3, shared by every caller of
        // getSymbolForSelection.
        SYMBOL_FOR_SELECTION = new DefaultSymbol();
        SYMBOL_FOR_SELECTION.setBorderColor(new Color(0, 200, 200));
        SYMBOL_FOR_SELECTION.setColor(new Color(125, 255, 255));
        SYMBOL_FOR_SELECTION.setFilled(true);
        SYMBOL_FOR_SELECTION.setWidth(3);
    }

    /**
     * Defaults are gray fill, dark gray border, width 1 and filled, with a stroke matching width
     * 1.
     */
    public DefaultSymbol() {
        logger = LoggerFactory.getLogger(DefaultSymbol.class);
        this.color = Color.GRAY;
        this.width = 1;
        this.basicStroke = new BasicStroke(width); // barata y vale para casi todas ;-)
        this.borderColor = Color.DARK_GRAY;
        this.filled = true;
    }

    /**
     * Sets all three thresholds together; for example d = 0.5 gives 1.0 for two pixels and 6.0 for
     * twelve pixels.
     */
    public static void setMapDistOfPixel(double d) {
        MAP_DISTANCE_OF_PIXEL = d;
        MAP_DISTANCE_OF_PIXEL_2 = MAP_DISTANCE_OF_PIXEL * 2;
        MAP_DISTANCE_OF_PIXEL_12 = MAP_DISTANCE_OF_PIXEL * 12;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Rebuilds basicStroke so that it always matches the new width.
     */
    public void setWidth(int lineWidth) {
        this.width = lineWidth;
        this.basicStroke = new BasicStroke(width);
    }

    /**
     * Dibuja
     */
    public void draw(Graphics2D g, AffineTransform affineTransform, Geometry geom, Feature f, Cancellable cancel) {
        // The map's origin and the map distance of a pixel, as Graph2DUtils and the size tests
        // read them, are those of this drawing's transform (which has no rotation).
        MAP_MIN_WX = -affineTransform.getTranslateX() / affineTransform.getScaleX();
        MAP_MAX_WY = -affineTransform.getTranslateY() / affineTransform.getScaleY();
        // Only the x scale sets the pixel distance, so the same thresholds apply to widths and
        // heights; for example scaleX 4 (4 pixels per map unit) gives 0.25, 0.5 and 3.0.
        setMapDistOfPixel(1 / affineTransform.getScaleX());
        // Inspeccin de tipo
        if ((geom instanceof MultiSurface) || (geom instanceof MultiCurve)) {
            // Each part goes back through draw, so each primitive gets its own size class; the
            // statics are recomputed from the same transform each time and stay the same.
            MultiPrimitive mupri = (MultiPrimitive) geom;
            int cnt = mupri.getPrimitivesNumber();
            for (int i = 0; i < cnt; i++) {
                Geometry igeom = mupri.getPrimitiveAt(i);
                draw(g, affineTransform, igeom, f, cancel);
            }
        } else {
            // Dibujo simple como poligono abierto
            if ((geom instanceof Surface) || (geom instanceof MultiSurface)) {
                // The checks run in this order and the first match wins; any surface that is not a
                // circle, ellipse or arc is drawn as a polygon.
                if (geom instanceof Circle) {
                    drawCircle(g, affineTransform, (Circle) geom, f, cancel);
                } else if (geom instanceof Ellipse) {
                    drawEllipse(g, affineTransform, (Ellipse) geom, f, cancel);
                } else if (geom instanceof EllipticArc) {
                    drawArc(g, affineTransform, (EllipticArc) geom, f, cancel);
                } else {
                    drawMultiPolygon(g, affineTransform, geom, f, cancel);
                }
            } else if ((geom instanceof Curve) || (geom instanceof MultiCurve)) {
                drawMultiLine(g, affineTransform, geom, f, cancel);
            } else if (geom instanceof MultiPoint) {
                drawMultiPoint(g, affineTransform, (MultiPoint) geom, f, cancel);
            } else if (geom instanceof Point) {
                drawPoint(g, affineTransform, (Point) geom, f, cancel);
            } else {
                // A geometry of any other type is only logged, and nothing is drawn for it.
                logger.error("Unexpected geom class: " + geom.getClass().getName());
            }
        }
    }

    /**
     * Flattens the arc path into straight segments using the geometry manager's flatness, wraps
     * them in a 2D surface and draws that surface as a polygon; any failure is logged and nothing
     * is drawn.
     */
    private void drawArc(Graphics2D g, AffineTransform at, EllipticArc arc, Feature f, Cancellable cancel) {
        Surface cu = null;
        try {
            GeometryManager gm = GeometryLocator.getGeometryManager();
            GeneralPathX gpx = arc.getGeneralPath();
            PathIterator piter = gpx.getPathIterator(null, gm.getFlatness());
            gpx = iteratorToGPX(piter);
            cu = gm.createSurface(gpx, Geometry.SUBTYPES.GEOM2D);
            drawMultiPolygon(g, at, cu, f, cancel);
        } catch (Exception e) {
            logger.error("While creating polygon: " + e.getMessage());
        }
    }

    /**
     * Uses the same flatten, wrap and draw steps as drawArc, but for an ellipse outline.
     */
    private void drawEllipse(Graphics2D g, AffineTransform at, Ellipse eli, Feature f, Cancellable cancel) {
        Surface p = null;
        try {
            GeometryManager gm = GeometryLocator.getGeometryManager();
            GeneralPathX gpx = eli.getGeneralPath();
            PathIterator piter = gpx.getPathIterator(null, gm.getFlatness());
            gpx = iteratorToGPX(piter);
            p = gm.createSurface(gpx, Geometry.SUBTYPES.GEOM2D);
            drawMultiPolygon(g, at, p, f, cancel);
        } catch (Exception e) {
            logger.error("While creating polygon: " + e.getMessage());
        }
    }

    /**
     * The first segment becomes a moveTo and each later one a lineTo, using only its first
     * coordinate pair and ignoring the segment type, so the iterator must be flattened; an empty
     * iterator yields an empty path.
     */
    private GeneralPathX iteratorToGPX(PathIterator piter) {
        GeneralPathX resp = new GeneralPathX();
        double[] curr = new double[6];
        int cnt = 0;
        while (!piter.isDone()) {
            if (cnt == 0) {
                piter.currentSegment(curr);
                resp.moveTo(curr[0], curr[1]);
                cnt++;
            } else {
                piter.currentSegment(curr);
                resp.lineTo(curr[0], curr[1]);
            }
            piter.next();
        }
        return resp;
    }

    /**
     * Transforms the center and scales the radius by scaleX; for example a center at screen
     * (100,50) with radius 2 and scaleX 5 gives rt 10, corner (90,40) and diameter 20. The border
     * is always drawn, but the fill only when filled is set.
     */
    private void drawCircle(Graphics2D g, AffineTransform at, Circle ci, Feature f, Cancellable cancel) {
        Point2D ct = new Point2D.Double();
        at.transform(new Point2D.Double(ci.getCenter().getX(), ci.getCenter().getY()), ct);
        double rt = ci.getRadious() * at.getScaleX();
        int scx = (int) (ct.getX() - rt);
        int scy = (int) (ct.getY() - rt);
        int scr = (int) (rt * 2 + 0.5);

        if (filled) {
            g.setColor(color);
            g.fillOval(scx, scy, scr, scr);
        }
        g.setColor(borderColor);
        g.setStroke(new BasicStroke(width));
        g.drawOval(scx, scy, scr, scr);
        return;
    }

    // Dibuja el punto como peque?o poligono relleno, con borde, o un cuadrado
    private void drawMultiPolygon(Graphics2D g, AffineTransform at, Geometry surface_or_multi, Feature f, Cancellable cancel) {

        // The envelope's width and height in map units pick the size class: both within one pixel,
        // either within two, both within twelve, or larger. For example, with a pixel distance of
        // 0.5, a 0.4 by 0.3 box is a pixel, 0.8 by 5 is a two-pixel case, 4 by 5 falls in the
        // twelve-pixel case, and 10 by 2 is drawn in full.
        Envelope enve = surface_or_multi.getEnvelope();
        Rectangle2D bb = new Rectangle2D.Double(enve.getMinimum(0),
                enve.getMinimum(1),
                enve.getLength(0),
                enve.getLength(1));

        // CASE OF PIXEL
        if ((bb.getWidth() <= MAP_DISTANCE_OF_PIXEL && bb.getHeight() <= MAP_DISTANCE_OF_PIXEL)) {

            // Marks the lower-left envelope corner; in this branch the fill is drawn whether or
            // not filled is set.
            Point2D c = new Point2D.Double(bb.getX(), bb.getY());
            Point2D tc = new Point2D.Double(0, 0);

            at.transform(c, tc);
            // The side length is never below 2; width 3 gives 2, and width 6 gives 5.
            int tw = Math.max(2, width - 1);

            g.setColor(color);
            g.setStroke(new BasicStroke(width));
            // For width 4 or less, draws a square of side tw shifted back by width/2 (width 3
            // gives side 2 and shift 1). Wider lines get a dot of diameter 2*width (12 for width
            // 6) with a border circle of side tw drawn inside it.
            if (width <= 4) {
                // UNA BOLA DE UN PIXEL DE DIAMETRO (centrada donde deberia estar)
                g.fillRect(((int) tc.getX()) - width / 2, ((int) tc.getY()) - width / 2, tw, tw);
                g.setColor(borderColor);
                g.drawRect(((int) tc.getX()) - width / 2, ((int) tc.getY()) - width / 2, tw, tw);
            } else {
                // UNA BOLA DE 2 PIXELES DE DIAMETRO
                int pointw = 2 * width;
                g.fillOval(((int) tc.getX()) - pointw / 2, ((int) tc.getY()) - pointw / 2, pointw, pointw);
                g.setColor(borderColor);
                // Un circulo del del tama?o de width (un puntito pixel del color de borde gordito si width>1)
                g.drawOval(((int) tc.getX()) - width / 2, ((int) tc.getY()) - width / 2, tw, tw);

            }
        } // CASE 2 PIXEL
        else if ((bb.getWidth() <= MAP_DISTANCE_OF_PIXEL_2 || bb.getHeight() <= MAP_DISTANCE_OF_PIXEL_2)) {
            // TODO DIBUJAR 2 PIXEL POLIGONO SLIM (MITAD SUPERIOR MITAD INFERIOR)

            Point2D minp = new Point2D.Double(bb.getMinX(), bb.getMinY());
            // The min and max corners are both transformed, and min/max is taken afterwards
            // because a y-flipping transform swaps top and bottom. For example, (10.2,40.7) and
            // (12.9,38.1) give x 10, y 38, width 3 and height 3. The height is kept at 1 or more.
            Point2D maxp = new Point2D.Double(bb.getMaxX(), bb.getMaxY());
            Point2D minpt = new Point2D.Double();
            Point2D maxpt = new Point2D.Double();
            at.transform(minp, minpt);
            at.transform(maxp, maxpt);
            int bbx = (int) Math.min(minpt.getX(), maxpt.getX());
            int bby = (int) Math.min(minpt.getY(), maxpt.getY());
            int bbw = (int) (Math.abs(minpt.getX() - maxpt.getX()) + 0.5);
            int bbh = Math.max(1, (int) (Math.abs(minpt.getY() - maxpt.getY()) + 0.5));

            g.setStroke(new BasicStroke(width));
            if (filled) {
                g.setColor(color);
                g.fillRect(bbx, bby, bbw, bbh);
            }
            g.setColor(borderColor);
            g.drawRect(bbx, bby, bbw, bbh);

        } // CASE 12 PIXEL
        else if ((bb.getWidth() <= MAP_DISTANCE_OF_PIXEL_12 && bb.getHeight() <= MAP_DISTANCE_OF_PIXEL_12)) {

            // Both larger size classes hand the whole geometry to Graph2DUtils.drawPolygon with
            // the map origin, the same pixel distance for x and y, and this symbol; the only
            // difference between the calls is the final flag, which is true here.
            Graph2DUtils.drawPolygon(g, surface_or_multi, this, MAP_MIN_WX, MAP_MAX_WY, MAP_DISTANCE_OF_PIXEL, MAP_DISTANCE_OF_PIXEL, true);

        } // >12 PIXEL => DIBUJO EL POLIGONO
        else {
            Graph2DUtils.drawPolygon(g, surface_or_multi, this, MAP_MIN_WX, MAP_MAX_WY, MAP_DISTANCE_OF_PIXEL, MAP_DISTANCE_OF_PIXEL, false);
        }
    }

    /**
     * Uses the same four size classes as drawMultiPolygon, but draws only in color: the pixel case
     * draws no border and sets no stroke here.
     */
    private void drawMultiLine(Graphics2D g, AffineTransform at, Geometry curve_or_multi, Feature f, Cancellable cancel) {

        Envelope enve = curve_or_multi.getEnvelope();
        Rectangle2D bb = new Rectangle2D.Double(enve.getMinimum(0),
                enve.getMinimum(1),
                enve.getLength(0),
                enve.getLength(1));

        // CASE OF PIXEL
        if ((bb.getWidth() <= MAP_DISTANCE_OF_PIXEL && bb.getHeight() <= MAP_DISTANCE_OF_PIXEL)) {


            Point2D c = new Point2D.Double(bb.getX(), bb.getY());
            Point2D tc = new Point2D.Double(0, 0);

            at.transform(c, tc);
            int tw = Math.max(2, width - 1);

            g.setColor(color);

            if (width <= 4) {
                // UNA BOLA DE UN PIXEL DE DIAMETRO (centrada donde deberia estar)
                g.fillRect(((int) tc.getX()) - width / 2, ((int) tc.getY()) - width / 2, tw, tw);

            } else {
                // UNA BOLA DE 2 PIXELES DE DIAMETRO
                int pointw = 2 * width;
                g.fillOval(((int) tc.getX()) - pointw / 2, ((int) tc.getY()) - pointw / 2, pointw, pointw);

            }
        } // CASE 2 PIXEL
        else if ((bb.getWidth() <= MAP_DISTANCE_OF_PIXEL_2 || bb.getHeight() <= MAP_DISTANCE_OF_PIXEL_2)) {

            // TODO DIBUJAR 2 PIXEL LINEA SLIM POR EL MEDIO
            Point2D minp = new Point2D.Double(bb.getMinX(), bb.getMinY());
            // In the two-pixel case the line runs diagonally across the screen box, from its min
            // corner to its max corner, so a thin box of 1 by 0.1 units at scale 1 becomes a short
            // line along its longer side.
            Point2D maxp = new Point2D.Double(bb.getMaxX(), bb.getMaxY());
            Point2D minpt = new Point2D.Double();
            Point2D maxpt = new Point2D.Double();
            at.transform(minp, minpt);
            at.transform(maxp, maxpt);
            int bbx = (int) Math.min(minpt.getX(), maxpt.getX());
            int bby = (int) Math.min(minpt.getY(), maxpt.getY());
            int bbx2 = (int) Math.max(minpt.getX(), maxpt.getX());
            int bby2 = (int) Math.max(minpt.getY(), maxpt.getY());

            g.setColor(color);
            g.setStroke(new BasicStroke(width));
            g.drawLine(bbx, bby, bbx2, bby2);


        } // CASE 12 PIXEL
        else if ((bb.getWidth() <= MAP_DISTANCE_OF_PIXEL_12 && bb.getHeight() <= MAP_DISTANCE_OF_PIXEL_12)) {

            g.setColor(color);
            g.setStroke(new BasicStroke(width));
            // Unlike drawPolygon, drawPolyLine gets no symbol, so the color and stroke must be set
            // on g before the call; the larger class repeats this with false.
            Graph2DUtils.drawPolyLine(g, curve_or_multi, MAP_MIN_WX, MAP_MAX_WY, MAP_DISTANCE_OF_PIXEL, MAP_DISTANCE_OF_PIXEL, true);

        } // >12 PIXEL => DIBUJO LA LINEA
        else {

            g.setColor(color);
            g.setStroke(new BasicStroke(width));
            Graph2DUtils.drawPolyLine(g, curve_or_multi, MAP_MIN_WX, MAP_MAX_WY, MAP_DISTANCE_OF_PIXEL, MAP_DISTANCE_OF_PIXEL, false);

        }

    }

    /**
     * Draws each point in turn with drawPoint; a multipoint with no parts draws nothing.
     */
    private void drawMultiPoint(Graphics2D g, AffineTransform at, MultiPoint mp, Feature f, Cancellable cancel) {
        int cnt = mp.getPrimitivesNumber();
        for (int i = 0; i < cnt; i++) {
            drawPoint(g, at, mp.getPointAt(i), f, cancel);
        }
    }

    private void drawPoint(Graphics2D g, AffineTransform affineTransform, Point po, Feature f, Cancellable cancel) {

        // The copy is transformed into screen units, so the caller's point keeps its map
        // coordinates.
        Point p = (Point) po.cloneGeometry();

        p.transform(affineTransform);

        g.setColor(color);
        // Uso el width del poligono mas uno, un punto de anchura 0 no se ve ;-)
        // A esto le a?adimos POINT_ADDED_WIDTH para los simbolos (se va a renderizar con una bola
        // o un rectangulo de colores)
        int usew = width + POINT_ADDED_WIDTH;

        // usew is width + POINT_ADDED_WIDTH, so width 1 gives 4 and a square shifted back by 2,
        // while width 3 gives 6 and a round dot.
        if (usew <= 5) {
            g.fillRect(((int) p.getX()) - usew / 2, ((int) p.getY()) - usew / 2, usew, usew);
        } else {
            g.fillOval(((int) p.getX()) - usew / 2, ((int) p.getY()) - usew / 2, usew, usew);
        }

    }

    public void drawInsideRectangle(
            Graphics2D g,
            AffineTransform scaleInstance,
            Rectangle r, PrintAttributes properties) throws SymbolDrawingException {
        // Draws nothing; the call is only logged.
        logger.error("Not supported: drawInsideRectangle(...)");
    }

    public Color getColor() {
        return this.color;
    }

    public String getDescription() {
        return "Default point symbol";
    }

    /**
     * Returns the fill color packed as an ARGB int.
     */
    public int getOnePointRgb() {
        return this.color.getRGB();
    }

    /**
     * Zeroes the first two entries when the array has at least two; shorter arrays are left
     * untouched.
     */
    public void getPixExtentPlus(Geometry geom, float[] distances, ViewPort viewPort, int dpi) {
        if (distances == null) {
            distances = new float[2];
            distances[0] = 0;
            distances[1] = 0;
        } else if (distances.length >= 2) {
            distances[0] = 0;
            distances[1] = 0;
        }
    }

    public ISymbol getSymbolForSelection() {
        return SYMBOL_FOR_SELECTION;
    }

    public int getSymbolType() {
        // The symbol reports itself as a point symbol, so isSuitableFor accepts only geometries
        // whose type equals Geometry.TYPES.POINT.
        return Geometry.TYPES.POINT;
    }

    public boolean isOneDotOrPixel(Geometry geom, double[] positionOfDotOrPixel, ViewPort viewPort, int dpi) {
        // Depends only on width: true for width 1 and false otherwise, whatever the geometry,
        // position or dpi.
        if (width == 1) {
            return true;
        }
        return false;
    }

    public boolean isShapeVisible() {
        return true; // El symbolo con forma de bola es el 'canonico', no tiene mas...
    }

    public boolean isSuitableFor(Geometry geom) {
        if (geom.getType() == getSymbolType())
            return true;
        return false;
    }

    public void setColor(Color c) {
        this.color = c;
    }

    public void setDescription(String d) {
    }


    /**
     * Reads the same four keys that saveToState writes and that registerPersistent declares
     * mandatory.
     */
    public void loadFromState(PersistentState state) throws PersistenceException {
        this.filled = state.getBoolean("filled");
        this.width = state.getInt("width");
        int rgb = state.getInt("color");
        // The alpha byte that getRGB saved is kept.
        this.color = new Color(rgb, true);
        rgb = state.getInt("borderColor");
        this.borderColor = new Color(rgb, true);
    }

    public void saveToState(PersistentState state) throws PersistenceException {
        state.set("width", this.width);
        // Colors are stored as packed ARGB ints from getRGB, so loadFromState can rebuild them
        // exactly, alpha included.
        state.set("color", color.getRGB());
        state.set("borderColor", borderColor.getRGB());
        state.set("filled", filled);
    }

    public void print(Graphics2D g, AffineTransform affineTransform, Geometry shape, PrintAttributes properties) {
    }

    /**
     * Copies through the setters, so the copy gets its own stroke for the width; the Color objects
     * are shared, which is harmless because java.awt.Color is immutable.
     */
    public Object clone() {
        DefaultSymbol resp = new DefaultSymbol();
        resp.setBorderColor(borderColor);
        resp.setFilled(filled);
        resp.setColor(color);
        resp.setWidth(width);
        return resp;
    }

    /**
     * Register as persistent.
     * This must be called from intializator of application to
     * assure that this class can be directly called and binded its functionality.
     */
    public static void registerPersistent() {
        // Declares the definition under the name DefaultPointSymbol_Persistent, with the four
        // mandatory fields matching the keys used by saveToState and loadFromState.
        PersistenceManager persistenceManager = ToolsLocator.getPersistenceManager();
        DynStruct definition = persistenceManager.addDefinition(DefaultSymbol.class, "DefaultPointSymbol_Persistent",
                "DefaultPointSymbol Persistent definition", null, null);
        definition.addDynFieldBoolean("filled").setMandatory(true);
        definition.addDynFieldInt("color").setMandatory(true);
        definition.addDynFieldInt("width").setMandatory(true);
        definition.addDynFieldInt("borderColor").setMandatory(true);

    }

}
