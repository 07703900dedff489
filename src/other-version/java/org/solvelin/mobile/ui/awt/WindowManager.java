/*
 * Creates and manages the application's windows through one shared instance. showMain builds the
 * main frame with the given panel filling it. show and closeActivePanel both reach the desktop's
 * window layer through that frame, so showMain has to be called first. show wraps a panel in a
 * modal window sized to fill the frame, from IWindowInfo's desired size, or from the panel's
 * preferred size, and centres it. close hides a component, disposes it if it is an AWT window and
 * ends the application when that window is the main frame; the escape key and window-closing
 * events both lead to close.
 */
package org.solvelin.mobile.ui.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import org.zaval.lw.LwBorderLayout;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwDesktop;
import org.zaval.lw.LwFrame;
import org.zaval.lw.LwLayer;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.LwWinLayer;
import org.zaval.lw.LwWindow;
import org.zaval.lw.event.LwMouseEvent;
import org.zaval.lw.event.LwWinListener;

public class WindowManager implements KeyListener, WindowListener, LwWinListener {

	/**
	 * Created on the first getInstance call; the private constructor leaves that the only way to
	 * get one.
	 */
	private static WindowManager instance = null;
  
	private LwFrame mainFrame = null;

    public static WindowManager getInstance() {
    	if(instance == null)
    		instance = new WindowManager();
    	
    	return instance;
    }

    
    private WindowManager() {
    
    }
    
    /**
     * Shows the main application window
     * @param panel
     */
    public void showMain(LwPanel panel)
    {
        mainFrame = new LwFrame();
        mainFrame.getRoot().setLwLayout(new LwBorderLayout());
        mainFrame.getRoot().add(LwBorderLayout.CENTER, panel);
        // Fixed 480 by 640 size; show centres and maximizes modal windows against this frame.
        mainFrame.setSize(480,640);      
        mainFrame.setVisible(true);
    }

    /**
     * Shows a modal window
     * @param panel
     * @param title
     */
    public void show(LwPanel panel, String title)
    {
    	//Get desktop
    	LwDesktop desktop = LwToolkit.getDesktop(mainFrame.getRoot());
    	//Get desktop window layer
    	LwWinLayer winLayer = (LwWinLayer)desktop.getLayer(LwWinLayer.ID);
    	//Create a window
    	LwWindow window =  new LwWindow(title){
			// Empty drag handlers replace the window's own drag handling, so drags on the window
			// do nothing.
			public void startDragged(LwMouseEvent e) {}
			public void endDragged(LwMouseEvent e) {}
			public void mouseDragged(LwMouseEvent e) {}
		};
    	//Set location
		
        int locx = ( mainFrame.getWidth() - window.getWidth() ) / 2;
        int locy = ( mainFrame.getHeight() - window.getHeight() ) / 2;   
        
        //Set size
    	if(panel instanceof IWindowInfo)
    	{
    		IWindowInfo info = (IWindowInfo)panel;
    		if(info.isMaximized())
    		{
    			Dimension d = mainFrame.getSize();
    			Insets ins = mainFrame.getInsets();
    			// The frame's insets are subtracted so the window fits inside them: a 480x640
    			// frame with insets top 30 and 4 elsewhere gives a 472x606 window at (0,0).
    			window.setSize(d.width - ins.left - ins.right, d.height - ins.top - ins.bottom);
    			locx = 0;
    			locy = 0;
    			window.setSizeable(false);
    		}
    		else
    		{   			
    			Dimension d = info.getDesiredSize();
    			window.setSize(d.width, d.height);
    			
    			// Centres the window: a 300x200 window in the 480x640 frame goes to ((480-300)/2,
    			// (640-200)/2) = (90,220); a window larger than the frame gets negative
    			// coordinates.
    			locx = ( mainFrame.getWidth() - window.getWidth() ) / 2;
   			 	locy = ( mainFrame.getHeight() - window.getHeight() ) / 2;   
    			window.setSizeable(true);
    		}
    	}
    	else
    	{
    		// Panels without IWindowInfo keep whatever sizeable setting the window starts with.
    		Dimension d = panel.getPreferredSize();
    		window.setSize(d.width, d.height);
    		
    		locx = ( mainFrame.getWidth() - window.getWidth() ) / 2;
			 locy = ( mainFrame.getHeight() - window.getHeight() ) / 2;
    	}
        
        
    	window.getRoot().setLwLayout(new LwBorderLayout());
    	window.getRoot().add(LwBorderLayout.CENTER, panel);
    	window.setLocation(locx, locy);
    	// Added as modal with this manager as its window listener, whose callbacks here are empty.
    	winLayer.add(window, this, LwWinLayer.MODAL_WIN);
   }
    
    /**
     * Close active panel
     */
    public void closeActivePanel() {
    	//Get desktop
    	LwDesktop desktop = LwToolkit.getDesktop(mainFrame.getRoot());
    	//Get desktop window layer
    	LwWinLayer winLayer = (LwWinLayer)desktop.getLayer(LwWinLayer.ID);
    	
    	// Removes whichever window the layer reports as active; exceptions from the removal are
    	// printed and ignored.
    	LwWindow active = (LwWindow)winLayer.getActive();
    	try {
			winLayer.remove(active);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public void close(Component component)
    {
        component.setVisible(false);
        // Components that are not AWT windows are only hidden.
        if(component instanceof Window) {
            Window win = (Window) component;
            win.dispose();
            // Closing the main frame ends the whole JVM right after disposing it.
            if(win == mainFrame) {
            	//Close application
                System.exit(0);
            }
        }
    }


	public void keyPressed(KeyEvent event) {
         // Escape closes the component the key event came from, which can be the main frame and so
         // exit the application.
         if(event.getKeyCode() == KeyEvent.VK_ESCAPE) {
        	 close(event.getComponent());
        }
	}


	public void keyReleased(KeyEvent event) {
	}


	public void keyTyped(KeyEvent event) {
		
	}


	public void windowActivated(WindowEvent event) {
		
	}


	public void windowClosed(WindowEvent event) {
		
	}


	public void windowClosing(WindowEvent event) {
		// Window-closing events go through close, so closing the main frame exits.
		close(event.getComponent());
	}


	public void windowDeactivated(WindowEvent event) {
		
	}


	public void windowDeiconified(WindowEvent event) {
		
	}


	public void windowIconified(WindowEvent event) {
		
	}


	public void windowOpened(WindowEvent event) {
		
	}


	public void winActivated(LwLayer layer, LwComponent component) {	
	}


	public void winClosed(LwLayer layer, LwComponent component) {	
	}


	public void winDeactivated(LwLayer layer, LwComponent component) {	
	}


	public void winOpened(LwLayer layer, LwComponent component) {
	}
}
