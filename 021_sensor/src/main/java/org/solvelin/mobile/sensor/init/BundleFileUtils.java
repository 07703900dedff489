package org.solvelin.mobile.sensor.init;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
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
        URL url;
        InputStream inputStream = null;

        String location = parseBundleLocation(bundle.getLocation());
        String name = bundle.getSymbolicName();
        // The Bundle-Version header is required; if it is missing, toString throws
        // NullPointerException.
        String version = bundle.getHeaders().get("Bundle-Version").toString();
        
        // First directory of the bundle location
        String mainDir = bundle.getLocation();
        // mainDir is the text between the first and second '/' of the raw location:
        // "file:/opt/x/b.jar" gives "opt". A location with fewer than two '/' throws here.
        int begin = mainDir.indexOf("/");
		mainDir = mainDir.substring(begin+1);
		int end = mainDir.indexOf("/");
		mainDir = mainDir.substring(0,end);
		
		try {
			String os = System.getProperty("os.name");
			// The URL is jar:file:/ + location + name-version + suffix + .jar!/ + file. For
			// example, "bundles/", "a", "1.0", "-res" and "x.xml" give
			// "jar:file:/bundles/a-1.0-res.jar!/x.xml".
			if (location.startsWith("../..") || os.toUpperCase().equalsIgnoreCase("WINDOWS CE")){
				System.out.println("WINDOWS CE");
				url  = new URL( "jar:file:" + "/"
						                + location + name + "-" + version
							            + jarsuffix + ".jar!" + "/"
							            + fullFileName
							          );
			}else if(os.toUpperCase().equalsIgnoreCase("WINDOWS XP")){
				System.out.println("WINDOWS XP");
				// Only on Windows XP is mainDir placed before the location.
				url  = new URL( "jar:file:" + "/"+mainDir
						                + location + name + "-" + version
							            + jarsuffix + ".jar!" + "/"
							            + fullFileName
							          );
			}else{
				System.out.println("Operating System : "+System.getProperty("os.name"));
				url  = new URL( "jar:file:" + "/"
								+ location + name + "-" + version
								+ jarsuffix + ".jar!" + "/"
								+ fullFileName
							);
			}

			// The path is stored statically before the open, so after a failure getPath still
			// reports the jar that was attempted. All callers share this value.
			setPath(url.getPath());
			
			inputStream = url.openStream();
		} catch (MalformedURLException e) {
		    System.out.println("-------------JAR TO UNZIP------------");
		    System.out.println(getPath());
		    System.out.println("-------------------------------------------");
			e.printStackTrace();
		} catch (IOException e) {
            System.out.println("-------------JAR TO UNZIP------------");
            System.out.println(getPath());
            System.out.println("-------------------------------------------");
			e.printStackTrace();
		}

		// The result is null when the URL is malformed or cannot be opened.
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
			index = location.indexOf((int)':');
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
