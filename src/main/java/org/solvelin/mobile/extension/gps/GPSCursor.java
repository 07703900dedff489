/*
 * Draws a GPS position arrow and a travelled track on a map control's graphics layer, driven by
 * location updates and course property changes. The constructor reads the arrow shape and colours
 * once into static arrays, then registers one surface symbol per arrow part and one curve symbol
 * for the track. Each location update removes the arrow graphics, rebuilds them rotated by the
 * current course, scaled against the viewport and moved to the fix, then adds a track segment and
 * may recenter the view. The arrow arrays, segment endpoints and track list are static and so
 * shared by every instance; resetVariables clears the track state.
 */
package org.solvelin.mobile.extension.gps;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cresques.cts.ICoordTrans;
import org.cresques.cts.IProjection;
import org.solvelin.fmap.crs.CRSFactory;
import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.geom.GeometryLocator;
import org.solvelin.fmap.geom.GeometryManager;
import org.solvelin.fmap.geom.exception.CreateGeometryException;
import org.solvelin.fmap.geom.primitive.GeneralPathX;
import org.solvelin.fmap.mapcontext.MapContextLocator;
import org.solvelin.fmap.mapcontext.layers.vectorial.GraphicLayer;
import org.solvelin.fmap.mapcontext.rendering.symbols.ISymbol;
import org.solvelin.location.Location;
import org.solvelin.location.LocationListener;
import org.solvelin.location.LocationProperties;
import org.solvelin.location.LocationProvider;
import org.solvelin.location.QualifiedCoordinates;
import org.solvelin.location.utils.StringUtils;
import org.solvelin.mobile.gps.GPSResolutor;
import org.solvelin.mobile.ui.awt.ImageUtils;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to manage the GPS Cursor: creating, moving,
 * rotating and removing.
 * <br/><br/>
 *
 */
public class GPSCursor
implements LocationListener, PropertyChangeListener {

	private MapControl canvas;
	private GraphicLayer grf;
	/**
	 * Starts at longitude and latitude 0 and is replaced only by a fix that has coordinates;
	 * rotation-only redraws, track segments and recentering all read it.
	 */
	private QualifiedCoordinates lastQC = new QualifiedCoordinates(0, 0, (float)0, Float.NaN, Float.NaN);
	private boolean visible = true;

	private static Geometry[] gpsArrow = null;
	private static Color[] gpsArrowColor = null;
	private static int[] gpsArrowSymbolId = null;
	
	/**
	 * Time of the last measured course; because it starts at 0, the first estimated course is
	 * always accepted.
	 */
	private long lastCourseTime = 0;
	private double currentCourse = 0;
	public static final long TIME_ALLOWED_WITHOUT_COURSE = 10000; //10 seconds
	
	private static final String GPS_CURSOR_ID = "GPSCursor"; //graphic id-name
	private static final String GPS_TRACK = "LineTrack";
	private static Color GPS_TRACK_COLOR = Color.BLUE;
	
	
	private static final Logger logger = LoggerFactory.getLogger(GPSCursor.class);
	private GeometryManager gm = GeometryLocator.getGeometryManager();
	/**
	 * Ends of the newest track segment; null until the first drawTrack call, and reset to null by
	 * resetVariables.
	 */
	private static QualifiedCoordinates firstPoint=null,secondPoint=null;
	private int symbolId;
	private static ArrayList gpstrack;
	boolean fin=false;
	
	private ISymbol cursorSym = null;
	/**
	 * Holds the arrow symbols in arrow-part order, so cambiaColor and restoreOriginalColor can
	 * address part i by index.
	 */
	private List cursorSymlist = new ArrayList(3);
	/**
	 * Class to manage the GPS Cursor: creating, moving,
	 * rotating and removing.
	 * @param source Canvas (MapControl)
	 * @param b Bundle
	 */
	public GPSCursor(MapControl source, Bundle b) {
		canvas = source;
		// Must run before the loop below, because it allocates the colour and symbol-id arrays
		// read there.
		readGpsArrow(b);
		grf = canvas.getMapContext().getGraphicsLayer();
		int len = gpsArrowColor.length;
		ISymbol simbolo = null;
		for(int i=0;i<len;i++) {
		
			// 3: surface symbol for each arrow part
			cursorSym = MapContextLocator.getSymbolManager().createSymbol(Geometry.TYPES.SURFACE, gpsArrowColor[i]);
			if (cursorSym != null) {
				cursorSymlist.add(cursorSym);
				cursorSym.setColor(gpsArrowColor[i]);
				// Part i is later drawn with this id, which pairs each arrow part with its own
				// colour.
				gpsArrowSymbolId[i] = grf.addSymbol(cursorSym);
			}
		}
		    		
		// 2: line symbol for the track
		simbolo = MapContextLocator.getSymbolManager().createSymbol(Geometry.TYPES.CURVE, GPS_TRACK_COLOR);
		if (simbolo != null){
			symbolId = grf.addSymbol(simbolo);
		}
		
		gpstrack = new ArrayList<Geometry>();
	}

	public void setVisible(boolean visible){
		this.visible = visible;
		if (visible == false){
			// Falls back to three parts if the arrow shape was never loaded.
			int len = 3;
			if (gpsArrow != null){
				len = gpsArrow.length;
			}else
				logger.error("Unexpected NULL: gpsArrow");
			
			for (int i=0; i<len;i++){
				// Graphic ids are the cursor id plus the part index, e.g. "GPSCursor0",
				// "GPSCursor1".
				grf.removeGraphics(new StringBuffer(GPS_CURSOR_ID).append(i).toString());
			}
			removeTrack();
			
			canvas.refreshAcetate();
		}else{
			
			// Hiding removes the track graphics but keeps the gpstrack list, so showing again
			// re-adds every stored segment.
			Iterator it_gpstrack = gpstrack.iterator();
			while (it_gpstrack.hasNext()){
				grf.addGraphic(GPS_TRACK, (Geometry)it_gpstrack.next(), symbolId);
			}
		}
	}

	public void locationUpdated(LocationProvider provider,
							   org.solvelin.location.Location location) {
		// While hidden, fixes are dropped and lastQC is not updated, so the first visible fix
		// afterwards produces one segment spanning the whole gap.
		if (visible){//NO UPDATE if not visible
			updateLocationInAcetate(location);
			drawTrack();
			// Without coordinates the arrow stays removed and drawTrack sees an unchanged lastQC,
			// so no segment is added.
			if (location.getQualifiedCoordinates() != null){
				recenter();
				canvas.refreshAcetate();
			}
		}
	}

	public void providerStateChanged(LocationProvider provider, int newState) {
		
		
		String state;
		switch (newState) {
		case LocationProvider.AVAILABLE:
			state = "AVAILABLE";
		break;
		case LocationProvider.OUT_OF_SERVICE:
			state = "OUT OF SERVICE";
		break;
		default:
			state = "TEMPORARY UNAVAILABLE";
		}
		logger.debug(new StringBuffer("New location provider state: ").append(state).toString());
		
		
	}
	

	public void propertyChange(PropertyChangeEvent e) {
		String pname = e.getPropertyName();
		// Only course and estimated course properties are handled; names are compared without
		// regard to case.
		if (    (pname.compareToIgnoreCase(LocationProperties.COURSE) != 0) &&
			(pname.compareToIgnoreCase(LocationProperties.COURSE_ESTIMATED) != 0)
		)
			return;
		Object v = e.getNewValue();
		Double vd = new Double(0);
		if (v instanceof Double){
			vd = (Double)v;
			if (e.getPropertyName().compareToIgnoreCase(LocationProperties.COURSE) == 0){
				lastCourseTime = System.currentTimeMillis();
				setCourse(vd);
			}else if (e.getPropertyName().compareToIgnoreCase(LocationProperties.COURSE_ESTIMATED) == 0){
				// With a measured course at t=0 s, an estimate at t=12 s (12000 > 10000 ms) is
				// applied, while one at t=8 s is ignored.
				if ((System.currentTimeMillis() - lastCourseTime) > TIME_ALLOWED_WITHOUT_COURSE)
					setCourse(vd);
			}
		}else{
			logger.warn(new StringBuffer("Unexpected value type: ").append(v.getClass().getName()).toString());
			logger.warn(new StringBuffer("(property is ").append(e.getPropertyName()).append(")").toString());
		}
	}
	
	private void setCourse(Double vd){		
			currentCourse = vd.doubleValue();
			if (visible){//UPDATE if visible
				updateRotationInAcetate();
				canvas.refreshAcetate();
			}
	}

	private void updateLocationInAcetate(org.solvelin.location.Location location){
		int len = gpsArrow.length;
		for (int i=0; i<len;i++){
			grf.removeGraphics(new StringBuffer(GPS_CURSOR_ID).append(i).toString());
		}
		QualifiedCoordinates qc = location.getQualifiedCoordinates();
		if (qc != null){
			// The fix is in EPSG:4326 and is converted to the view's coordinate system before
			// drawing.
			Point2D p = toView(canvas, qc.getLongitude(), qc.getLatitude());
			Geometry tmpArrow[] = rotatedScaledGpsArrow(currentCourse, p.getX(), p.getY());
			for (int i=0; i<len;i++){
				grf.addGraphic(new StringBuffer(GPS_CURSOR_ID).append(i).toString(), tmpArrow[i], gpsArrowSymbolId[i]);
			}
			lastQC = qc;
		}
	}
		
	private void updateRotationInAcetate(){
		if (lastQC != null){
			int len = gpsArrow.length;
			for (int i=0; i<len;i++){
				grf.removeGraphics(new StringBuffer(GPS_CURSOR_ID).append(i).toString());
			}
			Point2D p = toView(canvas, lastQC.getLongitude(), lastQC.getLatitude());
			Geometry tmpArrow[] = rotatedScaledGpsArrow(currentCourse, p.getX(), p.getY());
			for (int i=0; i<len;i++){
				grf.addGraphic(new StringBuffer(GPS_CURSOR_ID).append(i).toString(), tmpArrow[i], gpsArrowSymbolId[i]);
			}
			
		}
	}

	private Geometry[] rotatedScaledGpsArrow(double course, double lon, double lat) {
		int len = gpsArrow.length;
		Geometry resp[] = new Geometry[len];
		// Course is in degrees and is negated, e.g. 90 becomes -π/2, turning about the origin
		// where the arrow tip lies.
		AffineTransform rot = AffineTransform.getRotateInstance(
			-course * Math.PI / 180d,
			0d, 0d
		);
		double vpsc = 1d; //if the viewport scale can't be read: do not scale
		try{
			vpsc = canvas.getViewPort().getAffineTransform().getScaleX();
		}catch (Exception ex){
			logger.warn(new StringBuffer("While getting VP AT SC: ").append(ex.getMessage()).toString());
		}
		// Dividing by the viewport scale keeps the arrow a constant size on screen; at scale 2 the
		// shape is halved in map units.
		AffineTransform sca = AffineTransform.getScaleInstance(1d/vpsc, 1d/vpsc);

		AffineTransform mov = AffineTransform.getTranslateInstance(lon, lat);

		// After both pre-concatenations a point is first scaled, then rotated, then translated, so
		// scaling and rotation happen about the tip before it moves to the fix.
		sca.preConcatenate(rot);
		sca.preConcatenate(mov);
		Geometry geom = null;
		for (int i=0; i<len; i++) {
			// Cloning leaves the shared template untransformed for the next redraw.
			geom = gpsArrow[i].cloneGeometry();
			geom.transform(sca);
			resp[i] = geom;
		}
		return resp;
	}


	private void readGpsArrow(Bundle bu){
		if (gpsArrow != null)
			return;
		byte arrowb[] = ImageUtils.getFileInIconsFile(bu, "icons", "gpsarrow/arrow_wkt.txt");
		String arrowstr = new String(arrowb);
		String desc[] = null;
		// Detects the line separator used in the resource, then splits on it.
		if (arrowstr.indexOf("\r\n")!=-1){
			desc = StringUtils.splitString(arrowstr, "\r\n");
		}else if (arrowstr.indexOf("\n\r")!=-1){
			desc = StringUtils.splitString(arrowstr, "\n\r");
		}else{
			desc = StringUtils.splitString(arrowstr, "\n");
		}
		int len = desc.length;
		// Lines come in pairs of geometry and colour, so there is one arrow part per two lines.
		gpsArrow = new Geometry[len / 2];
		gpsArrowColor = new Color[len / 2];
		gpsArrowSymbolId = new int[len / 2];
		// Lines alternate WKT geometry and "r,g,b" color; the arrow point shall be positioned at x=0 and y=0
		for (int i = 0; i < len; i = i + 2){
			try{
				gpsArrow[i / 2] = gm.createFrom(desc[i], "EPSG:4326");
			}catch(Exception e){
				// A part whose WKT fails to parse leaves its slot null.
				logger.error(new StringBuffer("While parsing WKT for GPS arrow: ").append(e.getMessage()).toString());
			}
			gpsArrowColor[i / 2] = strToColor(desc[i + 1]);
		}
		int vpw = canvas.getViewPort().getImageWidth();
		int vph = canvas.getViewPort().getImageHeight();
		// Shrinks the template once if the viewport is smaller than 470 pixels; a 320x480 image
		// gives 320/470, about 0.68.
		double maxw = 470d;
		if ((vpw < maxw) || (vph < maxw)){
			scaleGeoms(gpsArrow, 1d * Math.min(vpw, vph) / maxw);
 		}
	}

	private void scaleGeoms(Geometry gg[], double d) {
		int len = gg.length;
		AffineTransform at = AffineTransform.getScaleInstance(d, d);
		for (int i = 0; i < len; i++){
			gg[i].transform(at);
		}
	}
	
	/**
	 * Expects "r,g,b" strings in arrow-part order, with at least as many entries as there are
	 * symbols.
	 */
	public void cambiaColor(ArrayList al) {
			for(int i=0;i<cursorSymlist.size();i++)
				((ISymbol)cursorSymlist.get(i)).setColor(strToColor(al.get(i).toString()));
	}

	/**
	 * Addresses exactly the first three symbols and their original colours.
	 */
	public void restoreOriginalColor(){
		
		((ISymbol)cursorSymlist.get(0)).setColor(gpsArrowColor[0]);
		((ISymbol)cursorSymlist.get(1)).setColor(gpsArrowColor[1]);
		((ISymbol)cursorSymlist.get(2)).setColor(gpsArrowColor[2]);
	}
	
	/**
	 * Fewer than three fields gives red, and an unparsable field becomes 0, e.g. "255,x,10" gives
	 * (255,0,10); values outside 0–255 make the Color constructor throw IllegalArgumentException.
	 */
	private Color strToColor(String str) {
		String cha[] = StringUtils.splitString(str, ",");
		if (cha.length < 3)
			return Color.RED;
		int r, g, b;
		try{
			r = Integer.parseInt(cha[0]);
		}catch (Exception ex){
			r = 0;
		}
		try{
			g = Integer.parseInt(cha[1]);
		}catch (Exception ex){
			g = 0;
		}
		try{
			b = Integer.parseInt(cha[2]);
		}catch (Exception ex){
			b = 0;
		}
		return new Color(r, g, b);
	}


	
	private void drawTrack(){
	       // The first call seeds both ends from lastQC, so it adds no segment; later calls shift
	       // the old second point into the first.
	       if(firstPoint==null){
                firstPoint=new QualifiedCoordinates(0, 0, (float)0, Float.NaN, Float.NaN);
                secondPoint=new QualifiedCoordinates(0, 0, (float)0, Float.NaN, Float.NaN);
                firstPoint.setLatitude(lastQC.getLatitude());
                firstPoint.setLongitude(lastQC.getLongitude());
		}
		else{
	        firstPoint.setLatitude(secondPoint.getLatitude());
			firstPoint.setLongitude(secondPoint.getLongitude());
		}
		secondPoint.setLatitude(lastQC.getLatitude());
		secondPoint.setLongitude(lastQC.getLongitude());
		
		
		try {
			
			 // A segment is added only when the position changed, using exact comparison of the
			 // doubles.
			 if(firstPoint.getLatitude()!=secondPoint.getLatitude() || firstPoint.getLongitude()!=secondPoint.getLongitude()){
			 	
				 GeneralPathX gpx=new GeneralPathX();
				Point2D p1 = toView(canvas, firstPoint.getLongitude(), firstPoint.getLatitude());
				Point2D p2 = toView(canvas, secondPoint.getLongitude(), secondPoint.getLatitude());
				gpx.moveTo(p1.getX(), p1.getY());
				gpx.lineTo(p2.getX(), p2.getY());
				
				
				Geometry aux=null;
					// The curve is built in view coordinates, the same space as the arrow.
					aux = gm.createCurve(gpx, Geometry.SUBTYPES.GEOM2D);
				
				
				 // Kept so setVisible(true) can add the segment again after hiding.
				 gpstrack.add(aux); 
				 grf.addGraphic(GPS_TRACK, aux, symbolId);
				 
			 }	
		} catch (CreateGeometryException e) {
			logger.error(new StringBuffer("While creating geometry for track of gps: ").append(e.getMessage()).toString());
			e.printStackTrace();
		}
       
	}
	
	/**
	 * With the cursor_recenter preference on, centres the view on the last fix.
	 */
	private void recenter(){
		// Recentering happens only when the preference is exactly "on".
		if (!"on".equals(GPSResolutor.getGPSPrefs().getProperty("cursor_recenter")))
			return;
		// Maps the fix from view coordinates to screen pixels through the viewport transform, then
		// rounds to whole pixels.
		Point2D p = canvas.getViewPort().getAffineTransform().transform(
				toView(canvas, lastQC.getLongitude(), lastQC.getLatitude()), null);
		canvas.recenter((int) Math.round(p.getX()), (int) Math.round(p.getY()));
	}

	/**
	 * The point of a fix (longitude and latitude, EPSG:4326) in the coordinate system of the
	 * view of mc.
	 */
	public static Point2D toView(MapControl mc, double lon, double lat){
		Point2D p = new Point2D.Double(lon, lat);
		IProjection viewProj = mc.getViewPort().getProjection();
		// A null transform means no conversion is applied, and the point is returned as given.
		ICoordTrans ct = CRSFactory.getCRS("EPSG:4326").getCT(viewProj);
		// Transformamos a la c.r. de la vista
		return ct == null ? p : ct.convert(p, null);
	}

	public void removeTrack(){
		// Removes only the graphics; the gpstrack list is kept.
		grf.removeGraphics(GPS_TRACK);
		canvas.refreshAcetate();
	}
		
	public static void resetVariables(){
		if (gpstrack != null)
			gpstrack.clear();
		// With the endpoints null, the next drawTrack starts a new track without joining it to the
		// old last point.
		firstPoint=null;
		secondPoint=null;
	}
}
