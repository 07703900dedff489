package org.solvelin.mobile.sensor.init;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bundle's resources handler methods.
 *
 */
public class BundleFileUtils {
	/**
	 * Main path.
	 */
	private static String mainPath;

	/**
	 * Logger class.
	 */
	private Logger logger = LoggerFactory.getLogger(BundleFileUtils.class);

	/**
	 * Gets all the content from a bundle file inside a jar file.
	 * To do this it is necessary a set of parameters like, for example,
	 * the name of the bundle, the version, the plafform and the name of the file.
	 * All this parameters are stablished in the manifest of the bundle.
	 *
	 * @param bundle to extract the bundle.
	 * @param jarsuffix, jar name extension.
	 * @param fullFileName, full name of the file
	 * @return InputStream, that represents the content from a bundle file
	 *
	 */
    public static InputStream getFileInJarFile( Bundle bundle,
                                           String jarsuffix,
                                           String fullFileName ){
        InputStream inputStream = null;
        // The file is read from the bundle itself, wherever it was installed from; the
        // suffix of a separate resources jar is not used, every caller passes "".
        URL url = bundle.getEntry(fullFileName);
        try {
			if (url != null) {
				setPath(url.getPath());
				inputStream = url.openStream();
			}
		} catch (IOException e) {
            System.out.println("-------------FILE NOT READ FROM BUNDLE------------");
            System.out.println(fullFileName);
            System.out.println("-------------------------------------------");
			e.printStackTrace();
		}

		// The result is null when the bundle has no such file or it cannot be opened.
		return inputStream;
	}

	/**
	 * Set the path of the jar file.
	 *
	 * @param path The path of the jar file.
	 *
	 */
	private static void setPath(String path) {
		mainPath = path;
	}

	/**
	 * Gets the jar file path.
	 *
	 * @return String with the jar path.
	 *
	 */
	public static String getPath(){
		return mainPath;
	}

	/**
	 * Removes the unnecessary prefixes from the location of the bundle
	 * passed as parameter.
	 *
	 * @param location, bundle's location.
	 * @return A parsed bundle's location
	 *
	 */
	public static String parseBundleLocation(String location) {
		// Drops everything up to and including each ':' until none is left:
		// "reference:file:../../b/x.jar" becomes "../../b/x.jar".
		int index = 0;
		while(index!=-1){
			index = location.indexOf(':');
			location = location.substring(index+1);
		}

		// Keep only the directory part of the location
		if (location.charAt(location.length() -1) != File.pathSeparatorChar) {
			// Keeps the directory, including the trailing '/': "../../b/x.jar" becomes "../../b/".
			// A location with no '/' throws here.
			location = location.substring(0, location.lastIndexOf("/"));
			location = location + "/";
		}
		String os = System.getProperty("os.name");
        // Outside Windows, the five characters "../.." are removed: "../../b/" becomes "/b/".
        if (location.startsWith("../..") && !os.toUpperCase().startsWith("WIN")){
        	location = location.substring(5);
        }
        
		return location;
	}
}
