package org.solvelin.mobile.extension.gps;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.solvelin.location.Landmark;
import org.solvelin.location.LandmarkStore;
import org.solvelin.location.LocationProvider;
import org.solvelin.location.Route;
import org.solvelin.location.TrackStore;
import org.solvelin.location.wifi.AccessPoint;
import org.solvelin.location.wifi.AccessPointStore;

/**
 * What the GPS dialogs and functionalities share while the program runs: the stores of
 * waypoints, routes, tracks and access points, what is shown of them on the map, the sources
 * chosen in the preferences (GPS and Wi-Fi, each on or off, and the radio value of the chosen
 * provider), the providers built for them, and the screen size the tables are fitted to.
 * <br/><br/>
 * The selections are matched by identifier, because the stores hand out copies.
 */
public class GPSConfigData {

	private int screenWidth = 480;
	private int screenHeight = 480;

	private String storeUrl;
	private LandmarkStore landmarkStore;
	private TrackStore trackStore;
	private AccessPointStore accessPointStore;

	private ArrayList waypointsList = new ArrayList();
	private ArrayList routesList = new ArrayList();
	private ArrayList followRoutes = new ArrayList();
	private ArrayList addWaypointsList = new ArrayList();
	private ArrayList accessPointList = new ArrayList();

	private String latitudeWPT = "";
	private String longitudeWPT = "";
	private String latitudeTrack = "";
	private String longitudeTrack = "";

	private boolean gpsEnabled = true;
	private boolean wifiEnabled = false;
	private String radioGps = "nmea3";
	private String radioWifi = "wifi2";
	private ArrayList<LocationProvider> providers = new ArrayList<LocationProvider>();
	/** Set back to 0 on each connection. */
	private int cont = 0;

	/**
	 * Opens (or makes) the stores kept in a directory.
	 */
	public GPSConfigData(String directory) throws IOException {
		storeUrl = directory.endsWith(File.separator) ? directory : directory + File.separator;
		landmarkStore = new LandmarkStore(storeUrl);
		trackStore = new TrackStore(storeUrl);
		accessPointStore = new AccessPointStore(storeUrl);
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public LandmarkStore getLandmarkStore() {
		return landmarkStore;
	}

	/**
	 * The directory of the stores, ending with a separator.
	 */
	public String getLandmarkStoreUrl() {
		return storeUrl;
	}

	public TrackStore getTrackStore() {
		return trackStore;
	}

	public AccessPointStore getAccessPointStore() {
		return accessPointStore;
	}

	/* The waypoints drawn on the map */

	public ArrayList getWaypointsList() {
		return waypointsList;
	}

	public void setWaypointsList(ArrayList list) {
		waypointsList = list;
	}

	public void addWaypoint(Landmark l) {
		deleteWaypoint(l);
		waypointsList.add(l);
	}

	public void deleteWaypoint(Landmark l) {
		waypointsList.remove(find(waypointsList, l.getIdentifier()));
	}

	public void clearWaypointsList() {
		waypointsList.clear();
	}

	public boolean isWaypointPainted(int id) {
		return find(waypointsList, id) != null;
	}

	/* The routes drawn on the map */

	public ArrayList getRoutesList() {
		return routesList;
	}

	public void setRoutesList(ArrayList list) {
		routesList = list;
	}

	public void addRoute(Route r) {
		deleteRoute(r);
		routesList.add(r);
	}

	public void deleteRoute(Route r) {
		routesList.remove(find(routesList, r.getIdentifier()));
	}

	public void clearRoutesList() {
		routesList.clear();
	}

	public boolean isPainted(int id) {
		return find(routesList, id) != null;
	}

	/* The routes to follow */

	public void addFollowRoute(Route r) {
		deleteRouteToFollow(r.getIdentifier());
		followRoutes.add(r);
	}

	public void clearFollowRoutes() {
		followRoutes.clear();
	}

	public boolean isFollowed(int id) {
		return find(followRoutes, id) != null;
	}

	public void deleteRouteToFollow(int id) {
		followRoutes.remove(find(followRoutes, id));
	}

	/* The waypoints chosen to be added to a route */

	public ArrayList getAddWaypointsList() {
		return addWaypointsList;
	}

	public void setAddWaypointsList(ArrayList list) {
		addWaypointsList = list;
	}

	public void addAddWaypoint(Landmark l) {
		deleteAddWaypoint(l);
		addWaypointsList.add(l);
	}

	public void deleteAddWaypoint(Landmark l) {
		addWaypointsList.remove(find(addWaypointsList, l.getIdentifier()));
	}

	public void clearAddWaypointsList() {
		addWaypointsList.clear();
	}

	public boolean isAddWaypointSelected(int id) {
		return find(addWaypointsList, id) != null;
	}

	/* The access points drawn on the map */

	public ArrayList getAccessPointList() {
		return accessPointList;
	}

	public void setAccessPointList(ArrayList list) {
		accessPointList = list;
	}

	public void addAccessPoint(AccessPoint ap) {
		deleteAccessPoint(ap);
		accessPointList.add(ap);
	}

	public void deleteAccessPoint(AccessPoint ap) {
		accessPointList.remove(find(accessPointList, ap.getIdentifier()));
	}

	public void clearAccessPointList() {
		accessPointList.clear();
	}

	public boolean isAccessPointSelected(int id) {
		return find(accessPointList, id) != null;
	}

	/**
	 * The landmark, route or access point of that identifier in the list, or null.
	 */
	private Object find(ArrayList list, int id) {
		for (int i = 0; i < list.size(); i++) {
			Object o = list.get(i);
			int oid;
			if (o instanceof Landmark)
				oid = ((Landmark) o).getIdentifier();
			else if (o instanceof Route)
				oid = ((Route) o).getIdentifier();
			else
				oid = ((AccessPoint) o).getIdentifier();
			if (oid == id)
				return o;
		}
		return null;
	}

	/* The last fix, as text, for the filters by distance */

	public String getLatitudeWPT() {
		return latitudeWPT;
	}

	public void setLatitudeWPT(String latitude) {
		latitudeWPT = latitude;
	}

	public String getLongitudeWPT() {
		return longitudeWPT;
	}

	public void setLongitudeWPT(String longitude) {
		longitudeWPT = longitude;
	}

	public String getLatitudeTrack() {
		return latitudeTrack;
	}

	public void setLatitudeTrack(String latitude) {
		latitudeTrack = latitude;
	}

	public String getLongitudeTrack() {
		return longitudeTrack;
	}

	public void setLongitudeTrack(String longitude) {
		longitudeTrack = longitude;
	}

	/* The sources chosen and their providers */

	public boolean isGpsEnabled() {
		return gpsEnabled;
	}

	public void setGpsEnabled(boolean enabled) {
		gpsEnabled = enabled;
	}

	public boolean isWifiEnabled() {
		return wifiEnabled;
	}

	public void setWifiEnabled(boolean enabled) {
		wifiEnabled = enabled;
	}

	/**
	 * The radio value of the GPS provider chosen, such as "nmea3" for a NMEA file.
	 */
	public String getRadioGps() {
		return radioGps;
	}

	public void setRadioGps(String radio) {
		radioGps = radio;
	}

	/**
	 * "wifi1" for a live scan, "wifi2" for a file of scans.
	 */
	public String getRadioWifi() {
		return radioWifi;
	}

	public void setRadioWifi(String radio) {
		radioWifi = radio;
	}

	public ArrayList<LocationProvider> getProviders() {
		return providers;
	}

	public void setProviders(ArrayList<LocationProvider> providers) {
		this.providers = providers;
	}

	/**
	 * Keeps the provider in place of any other of its class.
	 */
	public void putProvider(LocationProvider p) {
		for (int i = 0; i < providers.size(); i++) {
			if (providers.get(i).getClass().equals(p.getClass())) {
				providers.set(i, p);
				return;
			}
		}
		providers.add(p);
	}

	public void resetCont() {
		cont = 0;
	}
}
