package org.solvelin.mobile.extension.wms.fmap.drivers.wms;

import java.net.URL;
import java.util.Hashtable;

/**
 * Gives one driver per WMS server URL, so the dialog and the layers it makes share the server's
 * capabilities.
 */
public class FMapWMSDriverFactory {

	private static Hashtable drivers = new Hashtable();

	public static synchronized FMapWMSDriver getFMapDriverForURL(URL url) {
		FMapWMSDriver driver = (FMapWMSDriver) drivers.get(url.toString());
		if (driver == null) {
			driver = new FMapWMSDriver(url);
			drivers.put(url.toString(), driver);
		}
		return driver;
	}
}
