package org.solvelin.mobile.ui.awt;

import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers that build "jar:file:" URLs into icons and resource jars and load images or bytes
 * from them.
 */
public class ImageUtils {

	private static Logger logger = LoggerFactory.getLogger(ImageUtils.class);
	/**
	 * One tracker is shared by every load. imageCount is never changed here, so every image is
	 * waited on under ID 0.
	 */
	public static MediaTracker mt = new MediaTracker(new Container());
	public static int imageCount = 0;

	public static String appDir = "";

	/**
	 * In milliseconds, passed to MediaTracker.waitForID; a slower image is returned before it has
	 * finished loading.
	 */
	public final static int IMAGE_LOAD_TIMEOUT = 1000;

	public static String IMG_SKIN_PREFIX = "img24";

	public static String CORE_FOLDER = "";

	public static String CORE_VERSION = "";

	/**
	 * For images which are sought in the jar
	 * 
	 * @param dir
	 */
	public static void setAppDir(String dir) {
		appDir = dir;
	}

	public static String getAppDir() {
		return appDir;
	}

	public static Image getResourceImage(String imgFileName) {
		// Core images are the only ones prefixed with appDir, e.g.
		// jar:file:<appDir><CORE_FOLDER>/<CORE_FOLDER>-<CORE_VERSION>-icons.jar!/img/img24/<name>.png.
		return _getResourceImage(CORE_FOLDER + "/", imgFileName, true,
				CORE_FOLDER, CORE_VERSION);
	}

	/**
	 * Gets non-core image from the specified bundle
	 * 
	 * @param bundle
	 * @param imgFileName
	 * @return
	 */
	public static Image getResourceImage(Bundle bundle, String imgFileName) {

		String location = parseBundleLocation(bundle.getLocation());
		String name = bundle.getSymbolicName();
        // The bundle must declare a Bundle-Version header; otherwise toString() throws
        // NullPointerException.
        String version = bundle.getHeaders().get("Bundle-Version").toString();
		return _getResourceImage(location,imgFileName, false, name, version);
	}

	/**
	 * @param bundle
	 * @param filename
	 * @return a File object in the bundle
	 */
	public static File getBundleFile(Bundle bundle, String filename) {
		String location = parseBundleLocation(bundle.getLocation());
		bundle.getSymbolicName();
		bundle.getHeaders().get("Bundle-Version").toString();
		return _getBundleFile(location, filename);
	}

	/**
	 * @param location
	 * @param fileName
	 * @return
	 */
	private static File _getBundleFile(String location, String fileName) {

		String rootDir = appDir;

		String path = new StringBuffer().append(rootDir).append(location)
				.append("/").append(fileName).toString();
		File resp = new File(path);
		// The File is returned even when missing, so callers must check exists() themselves.
		if (!resp.exists()) {
			logger.warn("Requested file does not exist: " + path);
		}

		return resp;
	}

	/**
	 * Returns the byte content of a file inside an icons (res) file
	 * 
	 * @param bundle
	 * @param jarsuffix
	 * @param fullFileName
	 * @return
	 */
	public static byte[] getFileInIconsFile(Bundle bundle, String jarsuffix,
			String fullFileName) {

		
		String location = parseBundleLocation(bundle.getLocation());
		String name = bundle.getSymbolicName();
        String version = bundle.getHeaders().get("Bundle-Version").toString();
		return _getResourceFile(location, jarsuffix, fullFileName, name, version);
	
	}

	

	/**
	 * The image is sought inside its bundle
	 * 
	 * @param location
	 * @param fileName
	 * @param root
	 *            ¿The bundle is a "root" bundle?
	 * @return
	 */
	private static Image _getResourceImage(String location, String fileName,
			boolean root) {
		URL imgf = null;

		String rootDir = root ? appDir : "";

		String url = new StringBuffer(256).append("jar:file:").append(rootDir)
				.append(location).append("icons.jar!").append("/").append("img")
				.append("/").append(IMG_SKIN_PREFIX).append("/").append(fileName)
				.append(".png").toString();


		try {
			imgf = new URL(url);
		} catch (MalformedURLException e) {
			logger.error("While getting image: " + e.getMessage());
		}

		try {
			Image img = Toolkit.getDefaultToolkit().createImage(
					imgf);
			mt.addImage(img, imageCount);
			// Blocks for at most IMAGE_LOAD_TIMEOUT. The image is then removed so the shared
			// tracker holds no reference to it.
			mt.waitForID(imageCount, IMAGE_LOAD_TIMEOUT);
			mt.removeImage(img);
			return img;
		} catch (Throwable th) {
			logger.error("While getting downloaded image: " + th.getMessage());
		}

		return null;
	}

	/**
	 * Looks for an image inside the passed bundle
	 * 
	 * @param location
	 * @param fileName
	 * @param root
	 *            ¿The bundle is root?
	 * @param bundleName
	 * @param bundleVersion
	 * @return
	 */
	private static Image _getResourceImage(String location, String fileName,
			boolean root, String bundleName, String bundleVersion) {
		URL imgf = null;

		String rootDir = root ? appDir : "";

		String url = new StringBuffer(256).append("jar:file:").append(rootDir)
				.append(location).append(bundleName).append("-")
				.append(bundleVersion).append("-").append("icons.jar!")
				.append("/").append("img").append("/").append(IMG_SKIN_PREFIX)
				.append("/").append(fileName).append(".png").toString();

		if (url.indexOf("edition_gps") != -1)
			System.out.println("====== ICON URL = " + url);
		try {
			imgf = new URL(url);
		} catch (MalformedURLException e) {
			logger.error("While getting image: " + e.getMessage());
			return null;
		}

		try {
			Image img = Toolkit.getDefaultToolkit().createImage(
					imgf);
			mt.addImage(img, imageCount);
			mt.waitForID(imageCount, IMAGE_LOAD_TIMEOUT);
			mt.removeImage(img);
			return img;
		} catch (Throwable th) {
			logger.error("While getting downloaded image: " + th.getMessage());
		}

		return null;
	}

	/**
	 * Carga un archivo desde la última versión de un "recurso"
	 * (res/configuration, res/schema, etc.)
	 * 
	 * @param location
	 * @param jarsuffix
	 * @param fullFileName
	 * @param bundleName
	 * @param bundleVersion
	 * @return
	 */
	private static byte[] _getResourceFile(String location, String jarsuffix,
			String fullFileName, String bundleName, String bundleVersion) {
		String url = new StringBuffer(256).append("jar:file:").append(location)
				.append(bundleName).append("-").append(bundleVersion)
				.append("-").append(jarsuffix).append(".jar!").append("/").append(fullFileName).
				toString();

		// One byte over the 4096 limit, so a read that fills the whole buffer signals an over-long
		// file.
		byte[] acum = new byte[4097];
		byte[] resp = null;
		try {
			URL furl = new URL(url);
			DataInputStream is = new DataInputStream(furl.openStream());
			// A stream may hand the content over in several reads, so read until it ends or the
			// buffer is full.
			int sz = 0, n;
			while (sz < acum.length && (n = is.read(acum, sz, acum.length - sz)) != -1)
				sz += n;

			if (sz == acum.length) {
				logger.error("Res file too long (max 4096 bytes): " + sz);
				is.close();
				// The whole 4097-byte buffer is returned, so the content arrives cut off rather
				// than empty.
				return acum;
			}

			resp = new byte[sz];
			System.arraycopy(acum, 0, resp, 0, sz);

			is.close();
		} catch (Exception e) {
			logger.error("While getting image: " + e.getMessage());
			// Any failure yields an empty array, never null.
			return new byte[0];
		}

		return resp;
	}

	public static BufferedImage createImage(int w, int h) {
		// create an image compatible with the one obtained from the screen
		GraphicsConfiguration gc = GraphicsEnvironment
				.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.getDefaultConfiguration();
		return gc.createCompatibleImage(w, h);
	}

	/**
	 * Converts a current bundle location (e.g:
	 * file:/path/to/org.solvelin.mobile/application.bootstractor/target/) into
	 * the directory prefix used to build resource URLs (e.g:
	 * jar:file:/path/to/org.solvelin.mobile
	 * /application.bootstractor/target/org.solvelin.mobile.application
	 * .bootstractor-0.3
	 * -SNAPSHOT-icons.jar!/org/solvelin/mobile/application/bootstractor/
	 * res/icons/img24/down.png)
	 * 
	 * This means:
	 * 
	 * (a)removes everything up to the last ':' (b)cuts everything after the
	 * last '/' (c)and removes a leading '../..' on non-Windows systems
	 * 
	 * @param location
	 * @return
	 */
	public static String parseBundleLocation(String location) {
		// Strips through every ':' in turn, e.g. "reference:file:../../x/target/y.jar" becomes
		// "../../x/target/y.jar".
		int index = 0;
		while (index != -1) {
			index = location.indexOf(':');
			location = location.substring(index + 1);
		}

		// With every ':' already gone, this test never matches on non-Windows systems, so the name
		// after the last '/' is always cut: "../../x/target/". A location with no '/' makes
		// substring throw.
		if (location.charAt(location.length() - 1) != File.pathSeparatorChar) {
			location = location.substring(0, location.lastIndexOf("/"));
			location = location + "/";
		}

		String os = System.getProperty("os.name");

		if (location.startsWith("../..")
				&& !(os.toUpperCase().startsWith("WIN"))) {
			// Drops the five characters "../..", leaving "/x/target/".
			location = location.substring(5);
		}

		return location;
	}
}
