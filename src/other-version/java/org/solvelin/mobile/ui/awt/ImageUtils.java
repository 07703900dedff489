/*
 * Loads PNG icons from an icons.jar archive and creates offscreen images for double buffering.
 * Both getResourceImage variants build a jar URL through _getResourceImage, which waits a bounded
 * time on a shared MediaTracker for the image to load. The core variant prefixes appDir, so
 * setAppDir has to run before core icons are loaded; the bundle variant takes its directory from
 * the bundle's location instead.
 */
package org.solvelin.mobile.ui.awt;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.osgi.framework.Bundle;

public class ImageUtils
{
    /**
     * Shared tracker; each load registers its image under ID imageCount, waits on that ID, then
     * removes the image.
     */
    static public MediaTracker mt = new MediaTracker(new Container());
    static public int imageCount = 0;

    static public String appDir = "";

    public static void setAppDir(String path){
    	appDir = path; 
    }
    
    /**
     * Milliseconds waitForID waits; when it elapses the image is returned even if it has not
     * finished loading.
     */
    public static final int IMAGE_LOAD_TIMEOUT = 1000;
    public static String IMG_SKIN_PREFIX = "img48";
    
    public static String CORE_FOLDER = "org.solvelin.mobile.core.SolveLinCore/"; 


    
    public static Image getResourceImage(String imgFileName)
    {
        return _getResourceImage(CORE_FOLDER, imgFileName, true);
    }

    public static Image getResourceImage(Bundle bundle, String imgFileName)
    {
        String location = bundle.getLocation();
        
        // Strips everything up to the last colon: "a:b:dir/x.jar" becomes "b:dir/x.jar", then
        // "dir/x.jar"; once no colon remains, indexOf gives -1 and substring(0) leaves the string
        // as it is, ending the loop.
        int index = 0;
        while(index != -1) {
            index = location.indexOf(':');
            location = location.substring(index + 1);
        }
        System.out.println(location);
        // A location not ending in '/' loses its last four characters, so "dir/x.jar" becomes
        // "dir/x" plus the platform separator, and icons.jar is looked up inside that directory.
        if(location.charAt(location.length() - 1) != '/') {
            location = location.substring(0, location.length() - 4);
            location += File.separator;
        }
        
        return _getResourceImage(location, imgFileName, false);
    }   

    private static Image _getResourceImage(String location, String fileName, boolean root)
    {
        URL imgf = null;  
      
        // Only core images are resolved against appDir; bundle locations are used as computed.
        String rootDir = (root) ? appDir : "";
        String url = new StringBuffer()
                .append("jar:file:")
                .append (rootDir)
                .append (location)
                .append ("icons.jar!")
                .append ("/")
                .append    ("img")
                .append    ("/")
                .append        (IMG_SKIN_PREFIX)           
                .append    ("/")
                .append    (IMG_SKIN_PREFIX)
                .append    ("_")
                .append    (fileName)
                .append    (".png").toString();
        
        System.out.println(url);
        try {
            imgf = new URL(url);
        } catch (MalformedURLException e) {
           e.printStackTrace();
        }
    
        try{            
            Image img = Toolkit.getDefaultToolkit().createImage(imgf);    
            mt.addImage(img,imageCount);
            mt.waitForID(imageCount,IMAGE_LOAD_TIMEOUT);
            mt.removeImage(img);           
            return img;          
        }catch(Throwable th){
            // Any failure while creating or waiting for the image makes the method return null
            // instead of throwing.
            System.err.println("While getting downloaded image: " + th.getMessage());
        }
        return null;
    }

	public static Image createImage(int w,int h) {				
		//Creates an offscreen drawable image to be used for double buffering. Java Application.
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(w,h);		
	}
}
