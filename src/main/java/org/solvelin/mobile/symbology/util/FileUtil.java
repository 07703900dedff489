package org.solvelin.mobile.symbology.util;

import java.io.File;
import java.net.URL;

/**
 * Tool to locate resources inside the bundled "herseyfonts" jar.
 * 
 */
public class FileUtil {

	public static String SYMBOLOGY_FOLDER = "[Empty]";
	public static String SYMBOLOGY_VERSION = "[Empty]";
	public static String SYMBOLOGY_LOCATION = "[Empty]";
	
	/**
	 * Builds the URL of a file inside the bundled herseyfonts jar.
	 * 
	 * @param name
	 *            name of the file inside the jar
	 * @return URL of the file, or null if it could not be built
	 */
	public static URL getResourceFile(String name) {
		return _getResourceURL(SYMBOLOGY_LOCATION, name, false, SYMBOLOGY_FOLDER, SYMBOLOGY_VERSION);
	}
	
	private static URL _getResourceURL(String baseDir, String name, boolean startWithSlash, String folder, String version) {
		URL retval = null;
		try {
			String root = "";
			// Folder "sym", version "1.0" and name "a.txt" give
			// jar:file:<location>sym-1.0-herseyfonts.jar!/a.txt; location is joined as is, so it
			// needs its own trailing '/'.
			String name2 = "jar:file:"+root+baseDir+folder+"-"+version+"-herseyfonts"+".jar!"+"/"+name;
			retval = new URL(name2);
        } catch (Exception ex) {
               System.err.println("While getting res file: " + ex.getMessage());
        }
		return retval;
	}
	
	public static String parseBundleLocation(String location){
		int prev = 0;
		// strip everything up to the last ':'
		while(prev != -1){
			prev = location.indexOf(':');
			location = location.substring(prev+1);
		}
		if(location.charAt(location.length()-1) != File.pathSeparatorChar){
			// Cuts off the file name after the last '/'; a location without '/' throws here.
			location = location.substring(0, location.lastIndexOf("/"));
			location = location+"/";
		}
		String plataforma = System.getProperty("os.name" );
		if(location.startsWith("../..")){
			if(!plataforma.toUpperCase().startsWith("WIN"))
				location = location.substring(5);
		}
		return location;
	}
}
