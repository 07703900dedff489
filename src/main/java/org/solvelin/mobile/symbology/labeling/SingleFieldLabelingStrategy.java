package org.solvelin.mobile.symbology.labeling;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.solvelin.compat.print.PrintAttributes;
import org.solvelin.fmap.dal.exception.DataException;
import org.solvelin.fmap.dal.exception.ReadException;
import org.solvelin.fmap.dal.feature.Feature;
import org.solvelin.fmap.dal.feature.FeatureSet;
import org.solvelin.fmap.dal.feature.FeatureStore;
import org.solvelin.fmap.dal.feature.FeatureType;
import org.solvelin.fmap.dal.feature.impl.DefaultFeatureQuery;
import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.geom.GeometryLocator;
import org.solvelin.fmap.geom.GeometryManager;
import org.solvelin.fmap.geom.primitive.Envelope;
import org.solvelin.fmap.geom.primitive.GeneralPathX;
import org.solvelin.fmap.geom.primitive.Surface;
import org.solvelin.fmap.mapcontext.ViewPort;
import org.solvelin.fmap.mapcontext.layers.FLayer;
import org.solvelin.fmap.mapcontext.layers.vectorial.FLyrVect;
import org.solvelin.fmap.mapcontext.rendering.legend.styling.ILabelingMethod;
import org.solvelin.fmap.mapcontext.rendering.legend.styling.ILabelingStrategy;
import org.solvelin.fmap.mapcontext.rendering.legend.styling.IPlacementConstraints;
import org.solvelin.fmap.mapcontext.rendering.legend.styling.IZoomConstraints;
import org.solvelin.mobile.graphicLayer.IntersectsGeometryEvaluatorCdc;
import org.solvelin.mobile.symbology.labeling.fonts.FontFamilyManager;
import org.solvelin.mobile.symbology.labeling.fonts.IRotatableFont;
import org.solvelin.mobile.symbology.util.Graph2DUtils;
import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.dispose.DisposableIterator;
import org.solvelin.tools.dynobject.DynStruct;
import org.solvelin.tools.evaluator.Evaluator;
import org.solvelin.tools.persistence.PersistenceManager;
import org.solvelin.tools.persistence.PersistentState;
import org.solvelin.tools.persistence.exception.PersistenceException;
import org.solvelin.tools.task.Cancellable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Single field auto-labeling strategy.
 * Labels are put in given (at creation) location.
 */
public class SingleFieldLabelingStrategy implements ILabelingStrategy {

    private Logger logger = LoggerFactory.getLogger(SingleFieldLabelingStrategy.class);

    /**
     * Layer with which this labeling strategy will work
     */
    private FLyrVect layer;

    /**
     * Shape type value, taken from layer at creation
     * to avoid possible Exceptions later.
     */
    private int shpType = 1;

    /**
     * Feature field name which will be used for labels values.
     */
    private String fieldName;

    /**
     * Font name
     */
    private String fontName;

    /**
     * Font color
     */
    private Color fontColor;

    /**
     * Geometry manager, used to build the filtering surface
     */
    public static GeometryManager gm = null;
    
    /**
     * font holder, needed when converting from/into state
     */
    private IRotatableFont font;

/**
	* Sets preferred font width to ratio of
	* font height. This is just an initial
	* value.
	*/
   public final static float FONT_WIDTH_HEIGHT_RATIO = (float)1.0;

    /**
     * label placement indicator, according to ILabelingStrategy constants
     */
    private int labelLocation;

    /**
     * "Rotation Attribute Index". -1 means no rotated labels.
     * Otherwise, it must be the field index of the rotation attribute.
     */
    private int rotAttIndex;

    /**
     * "Rotation Attribute Type". -1 means no rotated labels (In fact, "rotAttIndex"
     * captures this). Otherwise, it must be the type of the rotation attribute
     * contained in "rotAttIndex".
     */
    private int rotAttType;

    /** Number of degrees in one radian */
    private static double DEGREES_PER_RADIAN = 180 / Math.PI;
    
    /**
     * Optional zoom constraints for this labeling strategy.
     */
    private IZoomConstraints zoomConstr;
    
    /**
     * Creates a new SingleFieldLabelingStrategy object.
     */
    public SingleFieldLabelingStrategy() {
        super();
        shpType = 1;
        zoomConstr = null;
        gm = GeometryLocator.getGeometryManager();
    }

    /**
     * Creates a new SingleFieldLabelingStrategy object.
     *
     * @param lyr layer for wich this strategy works
     * @param fldName field that'll be used for labels
     * @param rAttInd index of the rotation attrib (-1 for no rot labels)
     * @param rAttType type of the rotation attrib (-1 for no rot labels).
     * @param location label placement indicator, according to ILabelingStrategy constants
     */
    public SingleFieldLabelingStrategy(FLyrVect lyr, String fldName,
    		String fntName, float fntSize, Color fntColor,
			   int rAttInd, int rAttType, int location) {
        super();
        shpType = 1;
        zoomConstr = null;
        // gm is static, so every new instance reassigns the manager shared by all of them.
        gm = GeometryLocator.getGeometryManager();

        layer = lyr;

        // If the shape type cannot be read, shpType keeps the default 1 set above, and draw takes
        // the point label branch.
        try {
            shpType = lyr.getShapeType();
        } catch (ReadException e) {
            logger.error("While getting shape type: " + e.getMessage());
        }

        fieldName = fldName;
        fontName = fntName;
        fontColor = fntColor;
        font = FontFamilyManager.createFont();
        font.loadFont(fontName);
        font.setHeight(fntSize);
        font.setWidth(fntSize * FONT_WIDTH_HEIGHT_RATIO);

        labelLocation = location;
        rotAttIndex = rAttInd;
        rotAttType = rAttType;
    }

    /**
     * Gets type of labelable shapes, according to
     * geometry type constants
     *
     * @return an int indicating type of shapes
     */
    public int getShapeType() {
        return shpType;
    }

    /**
     * Draws the labels, inside current screen, in model units.
     *
     * @param mapImage Image to draw in.
     * @param mapGraphics Graphics to draw over.
     * @param viewPort ViewPort
     * @param cancel Working cancellable.
     * @param dpi DPI value
     *
     * @throws ReadException If access to layer fails.
     */
    public void draw(BufferedImage mapImage, Graphics2D mapGraphics,
        ViewPort viewPort, Cancellable cancel, double dpi)
        throws ReadException {
        /*
         * Default stroke is 1 pixel width, so it will be zoom affected.
         * It will be used anywhere, but is set here as default one.
         */
        BasicStroke strok = new BasicStroke();

        // The default BasicStroke is set once per draw, before any labels are drawn.
        mapGraphics.setStroke(strok);

        // Creation of the used Geometry Filter of drawing (intersecting)
        // and geometries properties (name og geom. field, filtering envelope)
        FeatureStore featureStore = layer.getFeatureStore();
		String geomName = "";
		FeatureType ft = null;
		try {
			ft = featureStore.getDefaultFeatureType();
		} catch (DataException e1) {
			throw new ReadException(featureStore.getName(), e1);
		}
		geomName = ft.getDefaultGeometryAttributeName();
		String[] atts = new String[2];
		atts[0] = fieldName;
		atts[1] = geomName;
        Envelope env = viewPort.getAdjustedEnvelope();

		double minx = env.getMinimum(0);
		double miny = env.getMinimum(1);
		double maxx = env.getMaximum(0);
		double maxy = env.getMaximum(1);

		// Closed ring of the adjusted view envelope: four corners and a return to the first. The
		// filter built from it limits the features to those intersecting the visible area.
		GeneralPathX gpx = new GeneralPathX();
        gpx.moveTo(minx, miny);
        gpx.lineTo(minx, maxy);
        gpx.lineTo(maxx, maxy);
        gpx.lineTo(maxx, miny);
        gpx.lineTo(minx, miny);

        Evaluator ev = null;
		try {
			// subtype 0: 2D geometry
			ev = new IntersectsGeometryEvaluatorCdc(gm.createSurface(gpx, Geometry.SUBTYPES.GEOM2D),viewPort.getProjection(),featureStore.getDefaultFeatureType(),featureStore.getDefaultFeatureType().getDefaultGeometryAttributeName());
		} catch (Exception ex) {
			throw new ReadException(layer.getFeatureStore().getName(), ex);
		}
        FeatureSet set = null;
        // The features are fetched once here and handed to the per-type drawing method chosen
        // below.
        DefaultFeatureQuery dfq= new DefaultFeatureQuery();
		dfq.setFilter(ev);
        try {
        	set = featureStore.getFeatureSet(dfq);
		} catch (DataException e) {
			throw new ReadException(featureStore.getName(), e);

		}

        /*
         * Features to draw are got prior to drawPolygons/Points/Lines
         */

        /*
         * Depending on shape type, let specific draw..s method do the work.
         */
        switch (shpType) {
        case 1:
        case 7:
            drawPointLabels(set, mapImage, mapGraphics, viewPort,
                cancel, dpi);

            break;
        case 0:
        case 2:
        case 8:
            drawLineLabels(set, mapImage, mapGraphics, viewPort,
                cancel, dpi);

            break;
        case 3:
        case 9:
            drawPolygonLabels(set, mapImage, mapGraphics, viewPort,
                cancel, dpi);

            break;
        default:
            logger.error("Unexpexted geom TYPE: " +
                shpType);
        }
    }


    /**
            * Draw polygon labels. The are expected to be in same projection
            * as geometries. Calls to this method are surrounded in a <code>mapImage.createGraphics()</code>.
            * So here we can test the <code>cancel</code> object and return from this
            * method whenever it's cancelled.
            * @param fset FeatureSet with geoms which labels must be positioned. The features have
            * been already pre-filtered.
            * @param mapImage resulting Map image
            * @param mapGraphics resulting Map graphics
            * @param viewPort ViewPort
        * @param cancel Working cancellable.
            * @param dpi physical dpi value
        */
       private void drawPolygonLabels(FeatureSet fset, BufferedImage mapImage,
               Graphics2D mapGraphics, ViewPort viewPort, Cancellable cancel,
               double dpi) {
           DisposableIterator diter = null;

           try {
        	   diter = fset.fastIterator();
			} catch (DataException e) {
			    logger.error("While getting disp. iterator: " +
	            		e.getMessage());
				return;
			}

           Feature feat = null;
           Object obj = null;
           Geometry geom = null;
           Envelope enve = null;
           Point2D pa = null;
           Point2D pb = new Point2D.Double(0.0, 0.0);
           // pb is reused for every feature: transform writes into it, and it is read before the
           // next feature overwrites it.
           AffineTransform at = viewPort.getAffineTransform();
           mapGraphics.setColor(fontColor);
           font.setHorizontalAlignment(0);
           font.setVerticalAlignment(1);

           /* This hack should work while used strategy does not allow for > 1
            * rotation mode. If such becomes possible, it could mess it all.
            */
           if (labelLocation == 1004) {
               // label is placed in polycenter and rotated. All vertical centered
               font.setVerticalAlignment(0);

               while (diter.hasNext()) {
                   feat = (Feature) diter.next();
                   double ang = 0.0;

                   // Calculates rotation value
                   try {
                       // When the attribute cannot be read, the label is still drawn, unrotated at
                       // 0.0.
                       ang = getNumericValue(feat, rotAttIndex, rotAttType);
                   } catch (Exception e) {
                       logger.error("Unknown (numeric?) type or field not of expected type. " +
                           "Index: " + rotAttIndex + "; Type: " + rotAttType);
                   }

                   geom = feat.getDefaultGeometry();

					// Surfaces get their anchor from Graph2DUtils. Any other geometry is labelled
					// at the centre of its envelope.
					if (geom instanceof Surface)
					{
						pa = Graph2DUtils.getLabelCoordsFor((Surface) geom);
					}
					else
					{
						enve = geom.getEnvelope();

						pa = new Point2D.Double(enve.getCenter(0), enve.getCenter(1));
					}

                   at.transform(pa, pb);
                   obj = feat.get(fieldName);
                   if (obj == null) continue;
					
                   font.setRotation(ang);
                   // The int casts truncate the screen coordinates toward zero.
                   font.drawString(obj.toString(), (int) pb.getX(),
                       (int) pb.getY(), mapGraphics);
               }
           } else {
               while (diter.hasNext()) {
                   feat = (Feature) diter.next();
                   geom = feat.getDefaultGeometry();

					if (geom instanceof Surface)
					{
						pa = Graph2DUtils.getLabelCoordsFor((Surface) geom);
					}
					else
					{
						enve = geom.getEnvelope();

						pa = new Point2D.Double(enve.getCenter(0), enve.getCenter(1));
					}

                   at.transform(pa, pb);
                   obj = feat.get(fieldName);
                   if (obj == null) continue;
					
                   font.drawString(obj.toString(), (int) pb.getX(),
                       (int) pb.getY(), mapGraphics);
               }
           }
           // Releases the fast iterator once all features are drawn.
           diter.dispose();
       }

    /**
     * Draw line labels. The are expected to be in same projection
     * as geometries. Calls to this method are surrounded in a <code>mapImage.createGraphics()</code>.
     * So here we can test the <code>cancel</code> object and return from this
     * method whenever it's cancelled.
     * @param fset FeatureSet with geoms which labels must be positioned. The features have
     * been already pre-filtered.
     * @param mapImage resulting Map image
     * @param mapGraphics resulting Map graphics
     * @param viewPort ViewPort
     * @param cancel Working cancellable.
     * @param dpi physical dpi value
     */
	private void drawLineLabels(FeatureSet fset, BufferedImage mapImage,
		Graphics2D mapGraphics, ViewPort viewPort, Cancellable cancel,
		double dpi) {

		DisposableIterator diter = null;

		try {
			diter = fset.fastIterator();
		} catch (DataException e) {
		    logger.error("While getting disp. iterator: " +
            		e.getMessage());
			return;
		}

		Feature feat = null;
		Object obj = null;
		Geometry cugeom = null;
		Point2D pb = new Point2D.Double( 0.0, 0.0);

		AffineTransform at = viewPort.getAffineTransform();

		mapGraphics.setColor(fontColor);
		font.setHorizontalAlignment(0);
		font.setVerticalAlignment(1);
	
		if (labelLocation == 1004) {
    		// label is placed in center and rotated. All vertical centered
    		font.setVerticalAlignment(0);
			while (diter.hasNext()) {
				feat = (Feature) diter.next();
				double ang = 0.0;
				// Calculates rotation value
       	   		try {
					ang = getNumericValue(feat, rotAttIndex, rotAttType);
				} catch (Exception e) {
       	   		    logger.error("Unknown (numeric?) type or field not of expected type. " +
       	 		       "Index: " + rotAttIndex + "; Type: " + rotAttType);
				}

				cugeom = feat.getDefaultGeometry();

				// The segment angle is not needed here because the rotation comes from the
				// attribute.
				double[] cen_ang = getCenterAndAnglePoint(cugeom, false);

				Point2D pa = new Point2D.Double( cen_ang[0], cen_ang[1]);
				
     	  	 	at.transform(pa, pb);
				obj = feat.get(fieldName);
				if (obj == null) continue;
				font.setRotation(ang);
				font.drawString(obj.toString(),(int) pb.getX(),
				 (int) pb.getY(),mapGraphics);
			}
		} else 
		if (labelLocation == 1001 || 
			labelLocation == 1002 || 
			labelLocation == 1003
		)
{
    		// label is placed in center and rotated along the line.

				int vali=0;
				int hali=0;
				// Each of 1001, 1002 and 1003 selects a fixed alignment pair. The default case is
				// only reachable if the enclosing condition changes.
				switch (labelLocation) {
					case 1001:
						hali=0;
						vali=1;
						break;
					case 1002: 
						hali=0;
						vali=3;
						break;
					case 1003: 
						hali=0;
						vali=0;
						break;
					default:
						hali=0;
						vali=1;
						break;
				}
				font.setHorizontalAlignment(hali);
	     	  	font.setVerticalAlignment(vali);

			while (diter.hasNext()) {
				feat = (Feature) diter.next();
				cugeom = feat.getDefaultGeometry();

				// placeLabel also sets the font rotation to the angle of the central segment, so
				// these labels follow the line direction.
				int[] xy = placeLabel(cugeom, at, labelLocation,font);

            	obj = feat.get(fieldName);
            	if (obj == null) continue;
				// The surrounding spaces widen the drawn text by one space on each side of the
				// anchor.
				font.drawString(" "+obj.toString()+" ",xy[0],xy[1], mapGraphics);
			}
		} 
		else // Default labelLocation. Centered and not rotated. 
		{
	     	  	font.setHorizontalAlignment(0);
	     	  	font.setVerticalAlignment(1);
			while (diter.hasNext()) {
				feat = (Feature) diter.next();
				cugeom = feat.getDefaultGeometry();

				double[] cen_ang = getCenterAndAnglePoint(cugeom, false);

				Point2D pa = new Point2D.Double( cen_ang[0], cen_ang[1]);

				at.transform(pa, pb);
				obj = feat.get(fieldName);
				if (obj == null) continue;
				font.drawString(obj.toString(),(int) pb.getX(),
						 (int) pb.getY(),mapGraphics);
			}

		}
		diter.dispose();
	}     

	/**
	 * Calculate the placement of the vertex of the  text row 
	 * to place the text label syncronized with eric's primitive points.
	 * @param cugeom 
	 * @param at
	 * @param location Unused.
	 * @param font
	 * @return
	 */
    private int[] placeLabel(Geometry cugeom, AffineTransform at, int location, IRotatableFont font) {
			   // Calculate in screen units the position
				double []cen_ang = getCenterAndAnglePoint(cugeom, true);
				// Side effect: the shared font keeps this rotation for the drawString call that
				// follows in the caller.
				font.setRotation(cen_ang[2]);

				Point2D srcp = new Point2D.Double(cen_ang[0], cen_ang[1]);
				Point2D tarp = new Point2D.Double();
				at.transform(srcp, tarp);
				int[] resp = new int[2];
				// Screen coordinates are truncated to int for drawString.
				resp[0] = (int)tarp.getX();
				resp[1] = (int)tarp.getY();
				return resp;
    }

	/**
	 * Calculates the central point of the parece of geometry
	 * and calculates the angle.
	 * 
	 * @param cugeom
	 * @param withAngle
	 * @return
	 */
	private double[] getCenterAndAnglePoint(Geometry cugeom, boolean withAngle) {
		// Gets the two central vertices

	   double[]resp = new double[3];
		Point2D[] vv = getCentralVertices(cugeom);

		// The label anchor is the midpoint of the two central vertices, in model units. The angle
		// is only computed when withAngle is set.
		resp[0] = (vv[0].getX() + vv[1].getX())/2.0;
		resp[1] = (vv[0].getY() + vv[1].getY())/2.0;

		if (withAngle)
			resp[2] = getAngle(vv[0], vv[1]);

		return resp;
	}    

	/**
	 * Calculates the two central vertexs of Geometry cugeom
	 * Returns the two points when it exists, its the same point as many as necessary
	 * @param cugeom
	 * @return
	 */
	private Point2D[] getCentralVertices(Geometry cugeom) {

		GeneralPathX gpx = cugeom.getGeneralPath();

		int countv = gpx.getNumCoords()/2;
		PathIterator piter = null;
		Point2D[] resp = new Point2D[2];
		
		// An empty path yields the origin twice, so its label is drawn at the model origin.
		if (countv==0) {
			resp[0] = new Point2D.Double(0,0);
			resp[1] = new Point2D.Double(0,0);
		} else
		if (countv==1) {
			resp[0] = new Point2D.Double(gpx.getPointCoords()[0],gpx.getPointCoords()[1]);
			// One point gives the same object twice, so the midpoint is that point and the angle
			// is 0.
			resp[1] = resp[0];
		} else
		if (countv==2) {
			resp[0] = new Point2D.Double(gpx.getPointCoords()[0],gpx.getPointCoords()[1]);
			resp[1] = new Point2D.Double(gpx.getPointCoords()[2],gpx.getPointCoords()[3]);
		} else {
			// For three or more points the walk takes 1 + (countv-1)/2 steps, e.g. five points
			// give 3 steps and four points give 2. Each step copies the current end point into
			// prev before advancing, so the first segment is stepped over and prev trails curr by
			// one segment.
			countv = 1 + (countv-1)/2;
			piter = gpx.getPathIterator(null);
			double[] prev = new double[2];
			double[] curr= new double[6]; 
			while (countv>0 && !piter.isDone()) {
				prev[0] = curr[0];
				prev[1] = curr[1];
				piter.next();
				piter.currentSegment(curr);
				countv--;
			}
			if (!piter.isDone()) {
				// Skips segments until a SEG_LINETO is current, so the returned pair always ends a
				// drawn segment. With five points where only the first is a move, the three steps
				// land on the fourth point and the pair is the third and fourth points.
				while (!piter.isDone() && PathIterator.SEG_LINETO != piter.currentSegment(curr)) {
					prev[0] = curr[0];
					prev[1] = curr[1];
					piter.next();
				}
				// Running out of segments while looking for a line segment falls back to the first
				// two points of the path.
				if (piter.isDone())
				{
					resp[0] = new Point2D.Double(gpx.getPointCoords()[0],gpx.getPointCoords()[1]);
					resp[1] = new Point2D.Double(gpx.getPointCoords()[2],gpx.getPointCoords()[3]);
				} else {
					resp[0] = new Point2D.Double(prev[0], prev[1]);
					resp[1] = new Point2D.Double(curr[0], curr[1]);
				}
			} else {
				// The walk ran past the end, so the first two points are used instead.
				resp[0] = new Point2D.Double(gpx.getPointCoords()[0],gpx.getPointCoords()[1]);
				resp[1] = new Point2D.Double(gpx.getPointCoords()[2],gpx.getPointCoords()[3]);
			}
		}
		return resp;
	}

	/**
	  * Calculates the angle for the segment start-end.
	  * @param start
	  * @param end
	  * @return
	  */
   private double getAngle(Point2D start, Point2D end)
   {
   	// points sorted in order to always obtain positive increment in "x" 

   	if (start.getX() == end.getX()) {
   		// Equal x values would divide by zero below, so this case is handled first: coincident
   		// points give 0 and a vertical segment gives 90.
   		if (start.getY() == end.getY()) {
   			return (double) 0;
   		} else {
   			return (double) 90;
   		}
   	}

   	// Ordering by x makes difx positive, so the same segment gives the same angle whichever end
   	// comes first.
   	if (start.getX() > end.getX()) {
   		Point2D tmp = start;
   		start = end;
   		end = tmp;
   	}

   	double difx = end.getX() - start.getX();
   	double dify = end.getY() - start.getY();

   	// atan keeps the result strictly between -90 and 90 because difx is positive after the swap.
   	// Example: (0,0) to (1,1) gives 45; (2,0) to (0,2) is swapped and gives -45.
   	return Math.atan(dify/difx) * SingleFieldLabelingStrategy.DEGREES_PER_RADIAN;
   }

   /**
    * Draw point labels. The are expected to be in same projection
    * as geometries. Calls to this method are surrounded in a <code>mapImage.createGraphics()</code>.
    * So here we can test the <code>cancel</code> object and return from this
    * method whenever it's cancelled.
    * @param fset FeatureSet with geoms which labels must be positioned. The features have
    * been already pre-filtered.
    * @param mapImage resulting Map image
    * @param mapGraphics resulting Map graphics
    * @param viewPort ViewPort
    * @param cancel Working cancellable.
    * @param dpi physical dpi value
    */
   private void drawPointLabels(FeatureSet fset, BufferedImage mapImage,
           Graphics2D mapGraphics, ViewPort viewPort, Cancellable cancel,
           double dpi) {
       DisposableIterator diter = null;

       try {
    	   diter = fset.fastIterator();
		} catch (DataException e) {
		    logger.error("While getting disp. iterator: " +
            		e.getMessage());
			return;
		}

       Feature feat = null;
       Object obj = null;
       Geometry pgeom = null;
       Point2D pa = null;
       Point2D pb = new Point2D.Double(0.0, 0.0);
       AffineTransform at = viewPort.getAffineTransform();
       mapGraphics.setColor(fontColor);
       font.setHorizontalAlignment(0);
       font.setVerticalAlignment(1);


       /* This hack should work while used strategy does not allow for > 1
        * rotation mode. If such becomes possible, it could mess it all.
        */
       if (labelLocation == 1004) {
           // label is placed in point and rotated. All vertical centered
           font.setVerticalAlignment(0);

           while (diter.hasNext()) {
               feat = (Feature) diter.next();
               double ang = 0.0;
               // Calculates rotation value
               try {
                   ang = getNumericValue(feat, rotAttIndex, rotAttType);
               } catch (Exception e) {
                   logger.error("Unknown (numeric?) type or field not of expected type. " +
                       "Index: " + rotAttIndex + "; Type: " + rotAttType);
               }

               // A point is labelled where it is; a multipoint at the centre of its envelope.
               pgeom = feat.getDefaultGeometry();
			pa = new Point2D.Double( pgeom.getEnvelope().getCenter(0), pgeom.getEnvelope().getCenter(1));
				at.transform(pa, pb);
               obj = feat.get(fieldName);
               if (obj == null) continue;
			font.setRotation(ang);
               font.drawString( obj.toString(),(int) pb.getX(),
                   (int) pb.getY(), mapGraphics);
           }
       } else 
       if (labelLocation == 2001 || 
           labelLocation == 2002 || 
           labelLocation == 2003 || 
           labelLocation == 2004
       )
       {
				int vali=0;
				int hali=0;
		// Each of 2001 to 2004 selects its own horizontal and vertical alignment pair before the
		// loop.
		switch (labelLocation) {
			case 2001:
						hali=0;
				vali=3;
				break;
		  	case 2002: 
					hali=0;
						vali=0;
						break;
			case 2003: 
					hali=1;
						vali=1;
						break;
					case 2004:
						hali=2;
						vali=1;
						break;
			default:
					hali=0;
						vali=1;
						break;
		   	}
				font.setHorizontalAlignment(hali);
	     	  	font.setVerticalAlignment(vali);

          	while (diter.hasNext()) {
           		feat = (Feature) diter.next();
           		pgeom = feat.getDefaultGeometry();

					pa = new Point2D.Double( pgeom.getEnvelope().getCenter(0), pgeom.getEnvelope().getCenter(1));

               at.transform(pa, pb);
               obj = feat.get(fieldName);
               if (obj == null) continue;

				// As with line labels, a space is added on each side of the value.
				font.drawString(" "+obj.toString()+" ",(int) pb.getX(),
				 (int) pb.getY(),mapGraphics);
           }

       } else { // Default labelLocation. Centered and not rotated. 

           while (diter.hasNext()) {
               feat = (Feature) diter.next();
               pgeom = feat.getDefaultGeometry();

				pa = new Point2D.Double( pgeom.getEnvelope().getCenter(0), pgeom.getEnvelope().getCenter(1));

               at.transform(pa, pb);
               obj = feat.get(fieldName);
               if (obj == null) continue;
               font.drawString(
                       obj.toString(),(int) pb.getX(),
                       (int) pb.getY(),mapGraphics);
           }
       }
       
		diter.dispose();
   }


   /**
    * gets current font for this label strategy.
    *
    * @return font.
    */
   public IRotatableFont getFont() {
       return font;
   }

   /**
    * gets current FLabelingMethod, which is not used here
    *
    * @return always null
    */
   public ILabelingMethod getLabelingMethod() {
       // This strategy does not use a labeling method, so none is returned.
       return null;
   }

   /**
    * Gets current IPlacementConstraints, which is not used here
    */
   public IPlacementConstraints getPlacementConstraints() {
       return null;
   }

   /**
    * gets names of attributes whose info will
    * be used for labeling
    *
    * @return String[] array of field names
    */
   public String[] getUsedFields() {
       // Only the label field is reported. The rotation attribute is read by index, not by name.
       String[] resp = { fieldName };

       return resp;
   }

   /**
    * Gets the preferred small/large display scale for display
    *
    * @return IZoomConstraints
    */
   public IZoomConstraints getZoomConstraints() {
	   return zoomConstr;
   }

	public void print(Graphics2D graphics, ViewPort viewPort, Cancellable cancellable, PrintAttributes printAttributes) throws ReadException {
	
	}

   public void setLabelingMethod(ILabelingMethod method) {
   }

   /**
    * Sets related layer. Not needed, layer is set at constructor.
    *
    * @param lyr related layer
    */
   public void setLayer(FLayer lyr) {

       // A layer that is not an FLyrVect is only logged, and the previous layer is kept.
       if (lyr instanceof FLyrVect) {
           layer = (FLyrVect) lyr;
       } else {
           logger.error("Unexpected layer class: " +
               lyr.getClass().getName());
       }
   }

   public void setPlacementConstraints(IPlacementConstraints constraints) {
   }

   /**
    * Sets preferred display scale range
    *
    * @param constraints ZoomConstraints for this strategy
    */
   public void setZoomConstraints(IZoomConstraints constraints) {
	   zoomConstr = constraints;
   }

   /**
    * decides whether labels can be shown at current map scale
    *
    * @param scale current map scale, in format 1:X
    *
    * @return true if labeling is possible at current scale.
    * False otherwise.
    */
   public boolean shouldDrawLabels(double scale) {

       // No constraints means labels are drawn at every scale.
       if (getZoomConstraints() == null) {
           return true;
       }

       // A maximum scale of -1 means no upper limit. Otherwise labels are drawn only while the 1:X
       // denominator does not exceed it. Example: with a maximum of 5000, scale 5000 draws and
       // scale 10000 does not.
       if (getZoomConstraints().getMaxScale() == -1) {
           return true;
       }

       if (getZoomConstraints().getMaxScale() >= scale) {
           logger.info("Label scale limit active. Scale OK: " +
               scale);

           return true;
       }

       logger.info("Label scale limit active. Bad scale (1:X), X is too big: " +
           scale);

       return false;
   }

      /**
     * Method added to allow other classes to access the label location value. This is the
     * actual value set on constructor.
     * @return Location index, as in ILabelingStrategy.
     */
    public int getLabelLocation() {
    	return labelLocation;
    }

    /**
    * Method added to allow other classes to access the label font color. This is the
    * actual value set on constructor.
    * @return label fontColor
    */
   public Color getFontColor() {
   	return fontColor;
   }

    /**
     * Gets rotation attribute's index. See rotAttIndex atttribute's description
     * as for may interpret this value.
     */
    public int getRotationAttributeIndex() {
        return rotAttIndex;
    }

    /**
     * Returns double value accordingly to numeric field type (fieldType)
     */
    public static double getNumericValue(Feature feat, int fieldInd,
    		int fieldType) throws Exception {

        // Only these five type codes are read, and smaller types are widened to double. Any other
        // code throws, and the draw loops catch this, log it and keep an angle of 0.0.
        if (fieldType == 4) {
            // Int
            return feat.getInt(fieldInd);
        } else if (fieldType == 7) {
            // Double
            return feat.getDouble(fieldInd);
        } else if (fieldType == 2) {
            // Byte
            return feat.getByte(fieldInd);
        } else if (fieldType == 6) {
            // Float
            return feat.getFloat(fieldInd);
        } else if (fieldType == 5) {
            // Long
            return feat.getLong(fieldInd);
        }

        throw new Exception("Unknown (numeric?) type: " +
            fieldType);
    }

	public void loadFromState(PersistentState state)
			throws PersistenceException {
		layer = (FLyrVect)state.get("layer");
		try {
			shpType = layer.getShapeType();
		} catch (ReadException e) {
		    logger.error("While getting shape type: " +
		    		e.getMessage());
		}
		fieldName = state.getString("fieldName");
		fontName = state.getString("fontName");
		// The alpha saved through getRGB is kept.
		fontColor = new Color(state.getInt("fontColor"), true);
		font = FontFamilyManager.createFont();
		font.loadFont(fontName);
		float fntsize = state.getFloat("fontSize");
		font.setHeight(fntsize);
		// Only the height is persisted, so the width is set equal to it. With
		// FONT_WIDTH_HEIGHT_RATIO at 1.0 this gives the same width as the constructor.
		font.setWidth(fntsize);
		labelLocation = state.getInt("labelLocation");
		rotAttIndex = state.getInt("rotAttIndex");
		rotAttType = state.getInt("rotAttType");
		try {
			// A state without zoomConstraints leaves the strategy with no scale limit, because a
			// failed read becomes null.
			zoomConstr = (IZoomConstraints)state.get("zoomConstraints");
		} catch (PersistenceException ex) {
			zoomConstr = null;
		}
	}

	public void saveToState(PersistentState state) throws PersistenceException {
		// trivial attributes

		state.set("layer", layer);
		state.set("fieldName", fieldName);
		state.set("fontName", fontName);
		state.set("fontColor", fontColor.getRGB());
		// The size is stored as the font height, cast to float.
		state.set("fontSize", (float)font.getHeight());
		state.set("labelLocation", labelLocation);
		state.set("rotAttIndex", rotAttIndex);
		state.set("rotAttType", rotAttType);
		// A null zoomConstr is not written, so a later load relies on the catch in loadFromState.
		if (zoomConstr != null) {
			state.set("zoomConstraints", zoomConstr);
		}
	}

	public static void registerPersistent() 
	{
		PersistenceManager persistenceManager = ToolsLocator.getPersistenceManager();

		DynStruct definition = persistenceManager.addDefinition(
				SingleFieldLabelingStrategy.class,
					"SingleFieldLabelingStrategy_Persistent",
					"SingleFieldLabelingStrategy Persistent definition",
		        null,
		        null
		);

		// These field names must match the keys used in saveToState and loadFromState.
		definition.addDynFieldObject("layer").setMandatory(true);
		definition.addDynFieldString("fieldName").setMandatory(true);
		definition.addDynFieldString("fontName").setMandatory(true);
		definition.addDynFieldInt("fontColor").setMandatory(true);
		definition.addDynFieldFloat("fontSize").setMandatory(true);
		definition.addDynFieldInt("labelLocation").setMandatory(true);
		definition.addDynFieldInt("rotAttIndex").setMandatory(true);
		definition.addDynFieldInt("rotAttType").setMandatory(true);
		definition.addDynFieldObject("zoomConstraints").setMandatory(false);
    
	}

}
