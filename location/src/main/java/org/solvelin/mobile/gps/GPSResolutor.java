package org.solvelin.mobile.gps;

import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.solvelin.location.LocationListener;
import org.solvelin.location.LocationProvider;
import org.solvelin.location.QualifiedCoordinates;

/**
 * What the GPS parts share: the GPS preferences, the connected location provider and the
 * listeners that follow whichever provider is connected.
 */
public class GPSResolutor {

	private static Properties gpsPrefs;
	private static LocationProvider provider;
	private static Vector listeners = new Vector();

	public static Properties getGPSPrefs() {
		return gpsPrefs;
	}

	public static void setGPSPrefs(Properties prefs) {
		gpsPrefs = prefs;
	}

	/**
	 * The connected provider, or null.
	 */
	public static LocationProvider getLocationProvider() {
		return provider;
	}

	/**
	 * Sets the connected provider (null when disconnected) and attaches the registered
	 * listeners to it, as location listeners and as property change listeners.
	 */
	public static void setLocationProvider(LocationProvider locationProvider) {
		provider = locationProvider;
		if (provider == null)
			return;
		Object[] l = listeners.toArray();
		for (int i = 0; i < l.length; i++) {
			if (l[i] instanceof LocationListener)
				provider.addLocationListener((LocationListener) l[i], 1, -1, -1);
			if (l[i] instanceof PropertyChangeListener)
				provider.addPropertyChangeListener((PropertyChangeListener) l[i]);
		}
	}

	public static List getListeners() {
		return listeners;
	}

	/**
	 * The registered listener of the same class as o, or null.
	 */
	public static Object getListener(Object o) {
		Object[] l = listeners.toArray();
		for (int i = 0; i < l.length; i++)
			if (l[i].getClass().equals(o.getClass()))
				return l[i];
		return null;
	}

	/**
	 * Whether a listener of the same class as o is registered.
	 */
	public static boolean existListener(Object o) {
		return getListener(o) != null;
	}

	public static void addListener(Object listener) {
		listeners.addElement(listener);
	}

	/**
	 * The last position of the connected provider as {longitude, latitude, altitude}, or null
	 * without a provider or a fix.
	 */
	public static double[] getLastLocation() {
		LocationProvider p = provider;
		if (p == null)
			return null;
		QualifiedCoordinates qc = p.getLastLocation().getQualifiedCoordinates();
		if (qc == null)
			return null;
		return new double[] { qc.getLongitude(), qc.getLatitude(), qc.getAltitude() };
	}
}
