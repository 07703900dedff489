/*
 * Draws map layers on a canvas through two offscreen images and forwards the canvas's mouse events
 * to the application's event queue. A timer every DRAW_INTERVAL ms redraws the layers and the map
 * context's graphics layer into mapImage, but only when something is dirty. A second timer every
 * ACETATE_DRAW_INTERVAL ms copies mapImage into buffer and draws the acetate layer on top when
 * that layer is dirty. paint copies buffer to the screen, or in pan mode first rebuilds it from
 * mapImage shifted by the offsets. setSize recreates both images and fits the view port's extent
 * to the new size.
 */
package org.solvelin.mobile.ui.awt.mapcontrol;

import org.solvelin.fmap.crs.CRSFactory;
import org.solvelin.fmap.mapcontext.ExtentEvent;
import org.solvelin.fmap.mapcontext.MapContext;
import org.solvelin.fmap.mapcontext.MapContextException;
import org.solvelin.fmap.mapcontext.ViewPort;
import org.solvelin.fmap.mapcontext.ViewPortListener;
import org.solvelin.fmap.mapcontext.layers.FLayer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.solvelin.mobile.app.Application;
import org.solvelin.mobile.core.concepts.fmap.acetate.AcetateLayer;
import org.solvelin.mobile.project.Project;
import org.solvelin.mobile.ui.awt.ImageUtils;
import org.zaval.lw.LwCanvas;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwMouseListener;
import org.zaval.lw.event.LwMouseMotionListener;

public class MapControl extends LwCanvas implements ViewPortListener,LwMouseListener,LwMouseMotionListener {

    /**
     * Period in milliseconds of the layer redraw timer; a tick only redraws when isDirty reports a
     * change.
     */
    private final int  DRAW_INTERVAL= 1000;
	/**
	 * Period in milliseconds of the acetate timer, whose task returns at once unless the acetate
	 * layer is dirty.
	 */
	private final int  ACETATE_DRAW_INTERVAL= 10; 
    private Timer timer;
    private Timer acetatetimer;    

    private Graphics2D mapGraphics;
    /**
     * Holds the drawn layers without the acetate; created at the control's size in updateMapSize.
     */
    private Image mapImage;
    private Graphics2D bufferGraphics;
	/**
	 * Screen buffer: mapImage with the acetate layer drawn over it, copied to the screen by paint.
	 */
	private Image buffer;
    /**
     * Starts true so the first timer pass after sizing draws the layers; set by setDirty and
     * cleared by paintLayers.
     */
    private boolean dirty = true;
    private Color backColor = Color.YELLOW;
    /**
     * Replaced in the constructor by the map context's layer list.
     */
    private ArrayList layers = new ArrayList();
    private ViewPort viewPort;
    private MapContext mapContext;
    private Project project = new Project(this);
    private MapEventsThread mapEvThread;
    /**
     * Pixel offsets at which paint draws mapImage while panMode is true.
     */
    private int imageOffsetX=0;
    private int imageOffsetY=0;
    
    /**
     * When true, paint rebuilds buffer from mapImage at the offsets alone, so the acetate is not
     * shown while panning.
     */
    public boolean panMode=false;

    /**
     * Stores the pan offsets; with refresh false the new offsets show on the next repaint.
     */
    public void setOffsetAndRefresh(int offsetx,int offsety,boolean refresh) {
		imageOffsetX=offsetx;
		imageOffsetY=offsety;
		if (refresh)
			repaint();
	}

	public MapControl()
    {
    	                              					   
		// Field initializers run before the constructor body, so timerTask and acetateTask already
		// exist when scheduled here; both timers start with no delay.
		timer = new Timer();
        timer.scheduleAtFixedRate(timerTask, 0, DRAW_INTERVAL);
               
        this.acetatetimer = new Timer();
        this.acetatetimer.scheduleAtFixedRate(acetateTask, 0, ACETATE_DRAW_INTERVAL);

        viewPort = new ViewPort(CRSFactory.getCRS("EPSG:23030"));        
	    viewPort.addViewPortListener(this);
	    // the layers are those of the map context, which draws its graphics layer over them
	    mapContext = new MapContext(viewPort);
	    // From here addLayer, removeLayer and getLayers act on the list the map context returns.
	    layers = mapContext.getLayers();
	   
        // Goes through setBackColor so the view port gets the colour too and the control is marked
        // dirty.
        setBackColor(Color.ORANGE);
         
    }
    
	TimerTask timerTask = new TimerTask(){
        public void run()
        { 
            paintLayers(); 
        }
    };
    
    TimerTask acetateTask = new TimerTask(){
        public void run()
        { 
        	// Skips the copy and repaint when the acetate layer has not changed.
        	if (!AcetateLayer.getInstance().isDirty()) return;        	
            paintAcetate(); 
        }
    };

	public Image getMapImage() {
		return mapImage;
	}

    public Graphics2D getMapGraphics(){
    	return mapGraphics;
    }

    public void addLayer(FLayer lyr) {
	    layers.add(lyr);
    }
	
	public void removeLayer(FLayer lyr) {
	    layers.remove(lyr);
    }
    
    /**
     * Hands g straight to paint; a null g is only logged.
     */
    public void update( Graphics g )
    {
    	if (g!=null){
    		paint( g );
    	}else{
    		System.err.println("Did not update graphics (g is NULL)");
    	}
    }

    /**
     * Dirty when the control's own flag is set, when any layer reports dirty, or when the map
     * context's graphics layer does; the first hit returns.
     */
    public boolean isDirty()
    {
        if( dirty)
        {
        	return true;
        }
    	int sz=layers.size();
    	for (int i=0;i< sz; i++){
			FLayer lyr=(FLayer)layers.get(i);
			if (lyr.isDirty()){
				return true;	
			}
		}
    	
        return mapContext.getGraphicsLayer().isDirty();
    }
    
    /**
     * Sends the edited layer over the map image
     */
    public synchronized void paintAcetate(){

		// mapGraphics and bufferGraphics are created in updateMapSize, so nothing is drawn until
		// the control has a positive size.
		if ( mapGraphics== null || bufferGraphics==null)	{
			return;
		}
        // Copying mapImage first wipes the previous acetate from buffer, so moved acetate graphics
        // leave no trace.
        bufferGraphics.drawImage(mapImage,0,0,null);
		AcetateLayer.getInstance().draw(bufferGraphics, viewPort);
		repaint();	
    }
    
    public boolean paintLayers()
    {                
        // Checks isDirty first, so an unchanged map costs only the dirty checks on each tick.
        if( isDirty()&& mapGraphics!= null )
        {    
            // Cleared before drawing, so a change made meanwhile is drawn on the next pass.
            dirty=false;
            // The background fill erases the previous drawing over the whole control, using the
            // canvas's width and height fields.
            mapGraphics.setColor(backColor);
            mapGraphics.fillRect(0, 0, width, height);                                    
            for( int i=0; i< layers.size(); i++) 
            {
            	// A MapContextException from one layer is ignored so the remaining layers are
            	// still drawn.
            	try {
    		        FLayer l =(FLayer)layers.get( i );
            		l.draw(mapGraphics, viewPort);
				} catch (MapContextException e) {
					
				}
            }
            // The graphics layer is drawn last, over every layer.
            mapContext.getGraphicsLayer().draw(mapGraphics, viewPort);
			
            // Pushes the new mapImage, with the acetate, into buffer and repaints.
            paintAcetate();
		    return true;
        }
        return false;       
    }
    

    public void paint( Graphics g )
    {   
    	//If there is not buffer we dont paint anything
		if(buffer == null){
			return;
		}			
		if( panMode ) {
			//Re-fill background color to avoid overlapping images with traslations
			bufferGraphics.clearRect(0,0, this.getWidth(), this.getHeight());
			//Paint map image at certain offset
		    bufferGraphics.drawImage(mapImage, imageOffsetX , imageOffsetY , null);				
		}				
	    g.drawImage(buffer, 0, 0, null);               
    }
    
    public void setSize(int w, int h)
    {
    	// An unchanged size returns early, so the images are not recreated and the extent is not
    	// refitted.
    	if (width==w && height==h) return;
        super.setSize(w, h);
        updateMapSize(w, h);
    }
    
    private void updateMapSize(int w, int h)
    {
        // Zero or negative sizes keep the previous images and extent.
        if( w > 0 && h > 0 ) { 
        	
        	mapImage = ImageUtils.createImage(w,h);
            mapGraphics = (Graphics2D)mapImage.getGraphics();
            
            //*** View canvas			
    		buffer = ImageUtils.createImage(w,h);
    		bufferGraphics = (Graphics2D)buffer.getGraphics();
        
            
            Rectangle2D currext = viewPort.getAdjustedExtent();
            if( currext == null )
            {
                // With no extent yet, uses w by h map units centred on the origin, e.g. 480x640
                // gives (-240,-320) to (240,320).
                currext = new Rectangle2D.Double( (-0.5) * w, (-0.5) * h, w, h);
            }
            Dimension dim = new Dimension(w,h);
            // Adjusts the current extent to the new image's aspect ratio before the image size is
            // set.
            Rectangle2D newrect = getExtentFromFullExtentAndImageSize(currext, dim, true);
            viewPort.setExtent(newrect, false);
            viewPort.setImageSize(dim);          
            setDirty();
        }
    }

    public void setBackColor(Color c) {
        backColor = c;
        viewPort.setBackColor(c);
        setDirty();                
    }

    /**
     * Keeps the extent's centre and enlarges one side so its width to height ratio equals the
     * image's. A wider extent keeps its width and grows evenly above and below: a 100x50 extent at
     * (0,0) with a 100x100 image has ratios 2 and 1, so the new height is 100/1 = 100, yoff = 25,
     * giving (0,-25,100,100). Otherwise the height stays and the width grows by xoff on each side.
     */
    public static Rectangle2D getExtentFromFullExtentAndImageSize(Rectangle2D fext, Dimension imgdim, boolean visible_remains) {
        double ext_ratio = fext.getWidth() / fext.getHeight();
        double img_ratio = 1.0 * imgdim.width / (1.0 * imgdim.height);
        
        // Exact double comparison; any difference in ratio builds a new rectangle.
        if( ext_ratio == img_ratio ) {
            return fext;
        } else {
            if( ext_ratio > img_ratio ) {
                double newexth = fext.getWidth() /  img_ratio;
                double  yoff = 0.5 * (newexth - fext.getHeight());
                return new Rectangle2D.Double(fext.getMinX(), fext.getMinY() - yoff,  fext.getWidth(), newexth);
            } else {
                double newextw = fext.getHeight() *  img_ratio;
                double xoff = 0.5 * (newextw - fext.getWidth());
                return new Rectangle2D.Double(fext.getMinX() - xoff, fext.getMinY(), newextw, fext.getHeight());
            }
        }
    }
    

    public ViewPort getViewPort() {
        return viewPort;
    }

    public MapContext getMapContext() {
        return mapContext;
    }

    public Project getProject() {
        return project;
    }

    /**
     * Draws the acetate layer again over the map image.
     */
    public void refreshAcetate() {
        paintAcetate();
    }

	/**
	 * Draws the layers again, e.g. after their features' selection changed.
	 */
	public void setDirty() {
		// Only sets the flag and requests a repaint; the layers are redrawn by the next
		// paintLayers tick, up to DRAW_INTERVAL ms later.
		dirty=true;
		repaint();
	}
	

	public void extentChanged(ExtentEvent e, boolean repaint) {
		// Any extent change marks the layers for redraw, whatever the repaint argument says.
		setDirty();
	}
   
	//--------------------------------
    //------LwMouseMotionListener------
    //--------------------------------
    public void endDragged(LwMouseEvent event) 
    {
    	// Motion, drag, click and enter/exit events go to the application's event queue unchanged,
    	// keeping their original source.
    	Application.getInstance().getEvents().newEvent( event );
    }

    public void mouseDragged(LwMouseEvent event) 
    { 
    	Application.getInstance().getEvents().newEvent( event );    	
    }
    
    public void mouseMoved(LwMouseEvent event) 
    {
    	Application.getInstance().getEvents().newEvent( event );
    }

    public void startDragged(LwMouseEvent event) 
    {
    	Application.getInstance().getEvents().newEvent( event );
    }

    //----------------------
    //------LwMouseListener------
    //----------------------

    public void mouseClicked(LwMouseEvent event) 
    {
    	Application.getInstance().getEvents().newEvent( event );    	
    }

    public void mouseEntered(LwMouseEvent event) 
    {
    	Application.getInstance().getEvents().newEvent( event );
    }

    public void mouseExited(LwMouseEvent event) 
    {
    	Application.getInstance().getEvents().newEvent( event );
    }


    public void mousePressed(LwMouseEvent event) 
    {
    	// Pressed and released events are copied with this control as source, keeping position,
    	// mask and click count, before being queued.
    	LwMouseEvent ev = new LwMouseEvent(this, LwMouseEvent.MOUSE_PRESSED, event.getX(), event.getY(),  event.getMask(), event.getClickCount());
        Application.getInstance().getEvents().newEvent( ev );
    }

    public void mouseReleased(LwMouseEvent event) 
    {
    	LwMouseEvent ev = new LwMouseEvent(this, LwMouseEvent.MOUSE_RELEASED, event.getX(), event.getY(),  event.getMask(), event.getClickCount());
        Application.getInstance().getEvents().newEvent( ev );
    }

	public ArrayList getLayers() {
		return this.layers;
	}
	

	
    /**
     * Moves the view so screen point (x,y) becomes its centre while keeping the extent's size:
     * with a 200x100 extent and (x,y) mapping to (50,50), the new extent is (-50,0,200,100). Does
     * nothing before the view port has an extent.
     */
    public void recenter(int x, int y) {
        Rectangle2D oldext = getViewPort().getAdjustedExtent();
        if( oldext == null) {
            return;
        }
            
        Point2D geop = getViewPort().toMapPoint(x, y);
        double half_w = 0.5 * oldext.getWidth();
        double half_h = 0.5 * oldext.getHeight();
        Rectangle2D.Double newext = new Rectangle2D.Double(geop.getX() - half_w, geop.getY() - half_h, 
                2.0*half_w, 2.0*half_h);
        
        getViewPort().setExtent(newext, true);
        
    }
	
}
