package org.solvelin.mobile.extension.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.solvelin.fmap.geom.Geometry;
import org.solvelin.fmap.geom.primitive.Curve;
import org.solvelin.fmap.mapcontext.layers.vectorial.GraphicLayer;
import org.solvelin.i18n.Messages;
import org.solvelin.location.Landmark;
import org.solvelin.location.LocationProvider;
import org.solvelin.location.Route;
import org.solvelin.location.Track2;
import org.solvelin.location.TrackPoint;
import org.solvelin.location.gpsd.FileGpsdLocationProvider;
import org.solvelin.location.nmea.BtNmeaLocationProvider;
import org.solvelin.location.nmea.FileNmeaLocationProvider;
import org.solvelin.location.wifi.AccessPoint;
import org.solvelin.mobile.core.concepts.TestFramework;
import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.extension.gps.dialog.AddWptRouteDialog;
import org.solvelin.mobile.extension.gps.dialog.EditRouteDialog;
import org.solvelin.mobile.extension.gps.dialog.EditRoutesDialog;
import org.solvelin.mobile.extension.gps.dialog.EditRoutesFilterDialog;
import org.solvelin.mobile.extension.gps.dialog.EditRoutesExportDialog;
import org.solvelin.mobile.extension.gps.dialog.EditRoutesImportDialog;
import org.solvelin.mobile.extension.gps.dialog.EditTrackDialog;
import org.solvelin.mobile.extension.gps.dialog.EditTrackFilterDialog;
import org.solvelin.mobile.extension.gps.dialog.EditTrackImportDialog;
import org.solvelin.mobile.extension.gps.dialog.EditTrackPointDialog;
import org.solvelin.mobile.extension.gps.dialog.EditTrackSegmentDialog;
import org.solvelin.mobile.extension.gps.dialog.EditWaypointDialog;
import org.solvelin.mobile.extension.gps.dialog.EditWaypointsDialog;
import org.solvelin.mobile.extension.gps.dialog.EditWaypointsExportDialog;
import org.solvelin.mobile.extension.gps.dialog.EditWaypointsFilterDialog;
import org.solvelin.mobile.extension.gps.dialog.EditWaypointsImportDialog;
import org.solvelin.mobile.extension.gps.dialog.FinishPointDialog;
import org.solvelin.mobile.extension.gps.dialog.GPSActivityDialog;
import org.solvelin.mobile.extension.gps.dialog.GPSBluetoothPrefsDialog;
import org.solvelin.mobile.extension.gps.dialog.GPSFilePrefsDialog;
import org.solvelin.mobile.extension.gps.dialog.GPSGPSPrefsDialog;
import org.solvelin.mobile.extension.gps.dialog.GPSPrefsDialog;
import org.solvelin.mobile.extension.gps.dialog.GPSSocketPrefsDialog;
import org.solvelin.mobile.extension.gps.dialog.GPSWifiFilePrefsDialog;
import org.solvelin.mobile.extension.gps.functionality.GPSViewPositionFunc;
import org.solvelin.mobile.gps.GPSResolutor;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.awt.statusbar.StatusBarDescription;
import org.solvelin.mobile.ui.awt.statusbar.StatusBarLabel;
import org.solvelin.mobile.ui.awt.statusbar.StatusBarManager;
import org.solvelin.mobile.ui.lw.DialogsTest;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.mobile.ui.lw.OkCancelDialog;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.zaval.lw.LwButton;
import org.zaval.lw.LwCheckbox;
import org.zaval.lw.LwCombo;
import org.zaval.lw.LwCompList;
import org.zaval.lw.LwCompRender;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwFrame;
import org.zaval.lw.LwLabel;
import org.zaval.lw.LwNotebook;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwTextField;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.LwWinLayer;
import org.zaval.lw.LwWindow;
import org.zaval.lw.grid.LwEditorProvider;
import org.zaval.lw.grid.LwGrid;

/**
 * The GPS bundle as the program starts it (with the coordinate systems of libProjection, so
 * the map is in EPSG:23030), its functionalities run with a program context, replaying the
 * recorded drive of replay.
 */
public class GPSTest {

	/** drive.nmea: 40 epochs a second apart at 15 m/s, north-east for 20, then north. */
	public static final String DRIVE = new File("replay/drive.nmea").getAbsolutePath();

	/** The last fix of the drive. */
	public static final double LAST_LON = -0.4811675, LAST_LAT = 38.3496708;

	/** The last fix of the drive in EPSG:23030 (by proj4j). */
	public static final double LAST_X = 720214.07, LAST_Y = 4247819.76;

	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	static Framework fw;
	static BundleContext bc;
	static ServiceReference context;
	static MapControl map;
	static StatusBarManager bars;
	static Properties startPrefs;

	/** The program's context: its map and status bars. */
	public static class Context implements ISolveLinContext {
		public Object getViewPort() {
			return map.getViewPort();
		}

		public Object getMET() {
			return null;
		}

		public Object getMapControl() {
			return map;
		}

		public Object getMainFrame() {
			return null;
		}

		public Object getStatusBarManager() {
			return bars;
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		DialogsTest.mainWindow();
		fw = TestFramework.start(dir.getRoot());
		bc = fw.getBundleContext();
		bc.installBundle(new File("target/bundles/org.solvelin.mobile.libProjection-1.0.0.jar").toURI().toString()).start();
		map = new MapControl();
		map.setSize(480, 600);
		bars = new StatusBarManager();
		bc.registerService(ISolveLinContext.class.getName(), new Context(), null);
		context = bc.getServiceReference(ISolveLinContext.class.getName());
		// preferences of the user, without the track filter
		Properties user = new Properties();
		user.setProperty("target", "comm");
		user.setProperty("port_name", "/dev/ttyUSB0");
		GPSResolutor.setGPSPrefs(user);
		bc.installBundle(new File("target/bundles/org.solvelin.mobile.extension.gps-1.0.0.jar").toURI().toString()).start();
		startPrefs = (Properties) GPSResolutor.getGPSPrefs().clone();
		Activator.gpsConfigData = new GPSConfigData(dir.newFolder("stores").getPath());
	}

	@AfterClass
	public static void stop() throws Exception {
		func("gps.connect").stop();
		GPSResolutor.getListeners().clear();
		fw.stop();
		fw.waitForStop(5000);
	}

	static IFunctionality func(String id) throws Exception {
		ServiceReference[] refs = bc.getServiceReferences(IFunctionality.class.getName(), "(ID=" + id + ")");
		return (IFunctionality) bc.getService(refs[0]);
	}

	static IFunctionality run(String id) throws Exception {
		IFunctionality f = func(id);
		f.execute(context);
		return f;
	}

	/** Chooses the drive replayed every interval ms, GPS only, and connects. */
	static void connect(int interval) throws Exception {
		Activator.gpsConfigData.putProvider(new FileNmeaLocationProvider(DRIVE, interval, null, false));
		Activator.gpsConfigData.setRadioGps("nmea3");
		Activator.gpsConfigData.setGpsEnabled(true);
		Activator.gpsConfigData.setWifiEnabled(false);
		run("gps.connect");
	}

	/**
	 * Waits for the last fix of the drive, and a moment more for the listeners after
	 * GPSResolutor's, which get it on the same thread, on a busy machine too.
	 */
	public static void awaitEnd() throws Exception {
		for (int i = 0; i < 100; i++) {
			double[] last = GPSResolutor.getLastLocation();
			if (last != null && Math.abs(last[1] - LAST_LAT) < 1e-6) {
				Thread.sleep(500);
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the replay did not end");
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The dialog of that class in the top window, once it shows. */
	static LwComponent top(Class k) throws Exception {
		LwFrame main = (LwFrame) field(WindowManager.getInstance(), "mainFrame");
		LwWinLayer wl = (LwWinLayer) LwToolkit.getDesktop(main.getRoot()).getLayer(LwWinLayer.ID);
		for (int i = 0; i < 50; i++) {
			LwWindow w = (LwWindow) wl.getActive();
			if (w != null && k.isInstance(w.getRoot().get(0)))
				return w.getRoot().get(0);
			Thread.sleep(100);
		}
		throw new AssertionError("no " + k.getName());
	}

	/** The geometries of the graphics of that id in the map's graphics layer. */
	static Vector graphics(String id) throws Exception {
		GraphicLayer grf = map.getMapContext().getGraphicsLayer();
		Field f = GraphicLayer.class.getDeclaredField("graphics");
		f.setAccessible(true);
		Vector found = new Vector();
		Object[] all = ((Vector) f.get(grf)).toArray();
		for (int i = 0; i < all.length; i++)
			if (id.equals(((Object[]) all[i])[0]))
				found.add(((Object[]) all[i])[1]);
		return found;
	}

	/** Whether the envelope of g reaches the point (x, y), within a metre. */
	static boolean touches(Geometry g, double x, double y) {
		Rectangle2D e = g.getEnvelope();
		return e.getMinX() <= x + 1 && e.getMaxX() >= x - 1 && e.getMinY() <= y + 1 && e.getMaxY() >= y - 1;
	}

	/**
	 * The NMEA replay file chosen in the preferences (GPS receiver, replay file) becomes the
	 * provider of its radio value, and connecting starts its fixes.
	 */
	@Test
	public void preferencesBuildTheProviderThatConnects() throws Exception {
		Activator.gpsConfigData.setProviders(new java.util.ArrayList());
		Activator.gpsConfigData.setWifiEnabled(false);
		run("gps.config");
		GPSPrefsDialog hub = (GPSPrefsDialog) field(func("gps.config"), "d");
		top(GPSPrefsDialog.class);
		// the options buttons show icons, which these tests lack: they are pressed in code
		hub.actionPerformed(field(hub, "gpsButton"), null);
		GPSGPSPrefsDialog gps = (GPSGPSPrefsDialog) top(GPSGPSPrefsDialog.class);
		((LwCombo) field(gps, "protocolCombo")).getList().select(0);
		((LwCombo) field(gps, "connectionCombo")).getList().select(2);
		gps.actionPerformed(field(gps, "connectionButton"), null);
		GPSFilePrefsDialog file = (GPSFilePrefsDialog) top(GPSFilePrefsDialog.class);
		((LwTextField) field(file, "fileText")).setText(DRIVE);
		((LwTextField) field(file, "intervalText")).setText("10");
		DialogsTest.click(file.getOkButton());
		DialogsTest.click(gps.getOkButton());
		DialogsTest.click(hub.getOkButton());
		assertEquals("nmea3", Activator.gpsConfigData.getRadioGps());
		assertTrue(Activator.gpsConfigData.isGpsEnabled());
		assertEquals(FileNmeaLocationProvider.class, Activator.gpsConfigData.getProviders().get(0).getClass());
		Properties prefs = GPSResolutor.getGPSPrefs();
		assertEquals(DRIVE, prefs.getProperty("file_name"));
		assertEquals("SimulFile", prefs.getProperty("Type"));

		run("gps.connect");
		assertTrue(GPSResolutor.getLocationProvider() instanceof FileNmeaLocationProvider);
		awaitEnd();
		assertEquals(LAST_LON, GPSResolutor.getLastLocation()[0], 1e-7);
		func("gps.connect").stop();
		assertEquals(null, GPSResolutor.getLocationProvider());
	}

	/** The settings a provider class keeps for connecting: {file, host or address; its number}. */
	static Object[] kept(Class k) throws Exception {
		Field f = LocationProvider.class.getDeclaredField("keptSettings");
		f.setAccessible(true);
		return (Object[]) ((Map) f.get(null)).get(k);
	}

	/**
	 * Preferences saved before, with another value of that key: each save stores new ones, apart
	 * from those the open dialog holds.
	 */
	static void savedBefore(String key, String value) {
		Properties before = (Properties) GPSResolutor.getGPSPrefs().clone();
		before.setProperty(key, value);
		GPSResolutor.setGPSPrefs(before);
	}

	/** Opens the preferences and, from them, the GPS receiver's. */
	static GPSGPSPrefsDialog gpsPrefs(GPSPrefsDialog hub) throws Exception {
		top(GPSPrefsDialog.class);
		hub.actionPerformed(field(hub, "gpsButton"), null);
		return (GPSGPSPrefsDialog) top(GPSGPSPrefsDialog.class);
	}

	/**
	 * The Bluetooth device stored is chosen again among those found (the stand-in finds none:
	 * two are listed here), and the device the user chooses is the one the provider keeps, not
	 * the one stored before.
	 */
	@Test
	public void bluetoothDeviceChosenIsTheOneKept() throws Exception {
		String sep = GPSBluetoothPrefsDialog.BLUETOOTH_SEPARATION_NAME;
		Properties stored = new Properties();
		stored.setProperty("device_addr", "00:0B:0D:00:00:02");
		GPSBluetoothPrefsDialog again = new GPSBluetoothPrefsDialog(bc, stored, null);
		again.buildMainPanel();
		LwCompList found = (LwCompList) ((LwCombo) field(again, "addressCombo")).getList();
		found.addItem("00:0B:0D:00:00:01" + sep + "GPS 1");
		found.addItem("00:0B:0D:00:00:02" + sep + "GPS 2");
		again.selectDefaults(stored);
		assertEquals(1, found.getSelectedIndex());

		run("gps.config");
		GPSPrefsDialog hub = (GPSPrefsDialog) field(func("gps.config"), "d");
		savedBefore("device_addr", "00:0B:0D:00:00:01");
		GPSGPSPrefsDialog gps = gpsPrefs(hub);
		((LwCombo) field(gps, "protocolCombo")).getList().select(0);
		((LwCombo) field(gps, "connectionCombo")).getList().select(1);
		gps.actionPerformed(field(gps, "connectionButton"), null);
		GPSBluetoothPrefsDialog bt = (GPSBluetoothPrefsDialog) top(GPSBluetoothPrefsDialog.class);
		found = (LwCompList) ((LwCombo) field(bt, "addressCombo")).getList();
		found.addItem("00:0B:0D:00:00:01" + sep + "GPS 1");
		found.addItem("00:0B:0D:00:00:02" + sep + "GPS 2");
		found.select(1);
		DialogsTest.click(bt.getOkButton());
		DialogsTest.click(gps.getOkButton());
		DialogsTest.click(hub.getOkButton());
		assertEquals("nmea2", Activator.gpsConfigData.getRadioGps());
		assertEquals("00:0B:0D:00:00:02", kept(BtNmeaLocationProvider.class)[0]);
	}

	/**
	 * The gpsd socket chosen in the preferences, with the host and port typed, is the server that
	 * connecting reaches.
	 */
	@Test
	public void gpsdSocketTypedIsTheServerConnected() throws Exception {
		ServerSocket gpsd = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		gpsd.setSoTimeout(10000);
		run("gps.config");
		GPSPrefsDialog hub = (GPSPrefsDialog) field(func("gps.config"), "d");
		savedBefore("port_number", "1");
		GPSGPSPrefsDialog gps = gpsPrefs(hub);
		((LwCombo) field(gps, "protocolCombo")).getList().select(3);
		((LwCombo) field(gps, "connectionCombo")).getList().select(3);
		gps.actionPerformed(field(gps, "connectionButton"), null);
		GPSSocketPrefsDialog socket = (GPSSocketPrefsDialog) top(GPSSocketPrefsDialog.class);
		((LwTextField) field(socket, "hostText")).setText("127.0.0.1");
		((LwTextField) field(socket, "portText")).setText(String.valueOf(gpsd.getLocalPort()));
		DialogsTest.click(socket.getOkButton());
		DialogsTest.click(gps.getOkButton());
		DialogsTest.click(hub.getOkButton());
		assertEquals("gpsd", Activator.gpsConfigData.getRadioGps());

		run("gps.connect");
		Socket client = gpsd.accept();
		String watch = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
		assertTrue(watch, watch.startsWith("?WATCH="));
		func("gps.connect").stop();
		client.close();
		gpsd.close();
	}

	/** The two access points of replay/wifi-scans.txt, in the access point store. */
	static void accessPoints() throws Exception {
		Activator.gpsConfigData.getAccessPointStore().addAccessPoint(new AccessPoint(1, "AP 1", "00:11:22:33:44:01", 38.3480, -0.4815));
		Activator.gpsConfigData.getAccessPointStore().addAccessPoint(new AccessPoint(2, "AP 2", "00:11:22:33:44:02", 38.3470, -0.4805));
	}

	/**
	 * The scan file and interval chosen in the Wi-Fi preferences are replayed when only Wi-Fi is
	 * on: the fixes fall between the two access points.
	 */
	@Test
	public void wifiScanFileChosenIsReplayed() throws Exception {
		accessPoints();
		run("gps.config");
		GPSPrefsDialog hub = (GPSPrefsDialog) field(func("gps.config"), "d");
		savedBefore("file_name", DRIVE);
		top(GPSPrefsDialog.class);
		hub.actionPerformed(field(hub, "wifiButton"), null);
		GPSWifiFilePrefsDialog wifi = (GPSWifiFilePrefsDialog) top(GPSWifiFilePrefsDialog.class);
		((LwCombo) field(wifi, "connectionCombo")).getList().select(1);
		wifi.actionPerformed(field(wifi, "connectionButton"), null);
		GPSFilePrefsDialog file = (GPSFilePrefsDialog) top(GPSFilePrefsDialog.class);
		((LwTextField) field(file, "fileText")).setText(new File("replay/wifi-scans.txt").getAbsolutePath());
		((LwTextField) field(file, "intervalText")).setText("10");
		DialogsTest.click(file.getOkButton());
		DialogsTest.click(wifi.getOkButton());
		((LwCheckbox) field(hub, "gpsChkbox")).setState(false);
		DialogsTest.click(hub.getOkButton());
		assertEquals("wifi2", Activator.gpsConfigData.getRadioWifi());

		run("gps.connect");
		double[] fix = null;
		for (int i = 0; i < 50 && fix == null; i++) {
			Thread.sleep(100);
			fix = GPSResolutor.getLastLocation();
		}
		func("gps.connect").stop();
		assertNotNull(fix);
		assertTrue(fix[1] >= 38.3470 && fix[1] <= 38.3480 && fix[0] >= -0.4815 && fix[0] <= -0.4805);
	}

	/**
	 * Cancel in the Wi-Fi preferences gives back the access points chosen before it opened (the
	 * checks of a page are kept on paging), and leaves the waypoints chosen as they were.
	 */
	@Test
	public void wifiCancelGivesBackTheAccessPointsChosen() throws Exception {
		accessPoints();
		Activator.gpsConfigData.clearAccessPointList();
		java.util.ArrayList waypoints = Activator.gpsConfigData.getWaypointsList();
		run("gps.config");
		GPSPrefsDialog hub = (GPSPrefsDialog) field(func("gps.config"), "d");
		top(GPSPrefsDialog.class);
		hub.actionPerformed(field(hub, "wifiButton"), null);
		GPSWifiFilePrefsDialog wifi = (GPSWifiFilePrefsDialog) top(GPSWifiFilePrefsDialog.class);
		LwComponent page = (LwGrid) field(wifi, "grid");
		check((LwGrid) page, 0, GPSWifiFilePrefsDialog.COL_ACTION);
		while (!(page instanceof LwNotebook))
			page = page.getLwParent();
		Field tab = LwNotebook.class.getDeclaredField("selected");
		tab.setAccessible(true);
		tab.setInt(page, 1);
		DialogsTest.click(button(wifi, "WaypointDialog.gridcommandbuttonprevious"));
		assertEquals(1, Activator.gpsConfigData.getAccessPointList().size());
		DialogsTest.click(wifi.getCancelButton());
		assertEquals(0, Activator.gpsConfigData.getAccessPointList().size());
		assertTrue(waypoints == Activator.gpsConfigData.getWaypointsList());
		DialogsTest.click(hub.getCancelButton());
	}

	/** The coordinates bar shows the replayed fix until it is switched off. */
	@Test
	public void viewCoordinatesShowsTheFix() throws Exception {
		IFunctionality f = run("gps.coordinates");
		StatusBarDescription bar = (StatusBarDescription) field(f, "barDescription");
		assertTrue(bars.indexOf(bar) >= 0);
		// connected after, the bar follows the provider
		connect(10);
		awaitEnd();
		String lon = ((StatusBarLabel) field(f, "xLabel")).getText();
		String lat = ((StatusBarLabel) field(f, "yLabel")).getText();
		assertEquals(LAST_LON, Double.parseDouble(lon.substring(0, lon.indexOf(' '))), 1e-6);
		assertEquals(LAST_LAT, Double.parseDouble(lat.substring(0, lat.indexOf(' '))), 1e-6);
		f.stop();
		assertTrue(bars.indexOf(bar) < 0);
		func("gps.connect").stop();
	}

	/** The arrow and the trail follow the fixes, in the view's EPSG:23030, centred on the last. */
	@Test
	public void viewPositionDrawsTheCursorAtTheFix() throws Exception {
		assertEquals("EPSG:23030", map.getViewPort().getProjection().getAbrev());
		// stopped before it ever ran, it has nothing to hide
		new GPSViewPositionFunc().stop();
		IFunctionality f = run("gps.position");
		connect(10);
		awaitEnd();
		Vector arrow = graphics("GPSCursor0");
		assertEquals(1, arrow.size());
		assertTrue(touches((Geometry) arrow.get(0), LAST_X, LAST_Y));
		assertTrue(graphics("LineTrack").size() > 30);
		assertEquals(LAST_X, map.getViewPort().getAdjustedExtent().getCenterX(), 2);
		assertEquals(LAST_Y, map.getViewPort().getAdjustedExtent().getCenterY(), 2);
		f.stop();
		assertEquals(0, graphics("GPSCursor0").size());
		assertEquals(0, graphics("LineTrack").size());
		func("gps.connect").stop();
	}

	/** The data tab of the activity shows the fix of the provider connected after it opens. */
	@Test
	public void activityShowsTheFix() throws Exception {
		run("gps.activity");
		GPSActivityDialog d = (GPSActivityDialog) top(GPSActivityDialog.class);
		connect(10);
		awaitEnd();
		String data = ((LwTextField) field(d, "txtData1")).getText();
		assertTrue(data, data.indexOf("Latitud: 38.349670") >= 0);
		assertTrue(data, data.indexOf("Longitud: -0.481167") >= 0);
		DialogsTest.click(d.getOkButton());
		func("gps.connect").stop();
	}

	/** The finish point typed is marked on the map, in the view's coordinate system. */
	@Test
	public void finishPointMarksTheTypedPoint() throws Exception {
		run("gps.finish");
		FinishPointDialog d = (FinishPointDialog) top(FinishPointDialog.class);
		((LwTextField) field(d, "longitudeText")).setText(String.valueOf(LAST_LON));
		((LwTextField) field(d, "latitudeText")).setText(String.valueOf(LAST_LAT));
		DialogsTest.click(d.getOkButton());
		Vector flag = graphics("finishpoint");
		assertEquals(1, flag.size());
		assertTrue(touches((Geometry) flag.get(0), LAST_X, LAST_Y));
	}

	/**
	 * While the track log is on, the fixes that pass the track filter of the preferences (100 m,
	 * 15 km/h, 15 degrees) make a new track, kept in the track store when it is switched off:
	 * fixes 0, 7, 14, 20 (the turn north), 27 and 34 of the drive; the fixes 15 m apart between
	 * them are not kept.
	 */
	@Test
	public void trackLogKeepsTheFilteredFixes() throws Exception {
		Properties prefs = GPSResolutor.getGPSPrefs();
		prefs.setProperty("trk_type", "car");
		prefs.setProperty("trk_filter_dist_m", "100");
		prefs.setProperty("trk_filter_speed_km_h", "15");
		prefs.setProperty("trk_filter_course_deg", "15");
		connect(100);
		IFunctionality f = run("gps.tracklog");
		awaitEnd();
		f.stop();
		func("gps.connect").stop();
		Track2[] tracks = Activator.gpsConfigData.getTrackStore().getTracks(null, null, null, null,
				"car", null, -1, 0, 102, 50);
		assertEquals(1, tracks.length);
		TrackPoint[] points = tracks[0].getPoints()[0].getGeometry();
		assertEquals(6, points.length);
		assertEquals(38.3452, points[0].getCoordinate().getLatitude(), 1e-7);
		// fix 7, 105 m from the first
		assertEquals(38.3452 + 105 * Math.cos(Math.PI / 4) / 111194.93, points[1].getCoordinate().getLatitude(), 1e-6);
		assertEquals(LAST_LON, points[5].getCoordinate().getLongitude(), 1e-6);
	}

	/**
	 * Connecting connects the provider of the radio value chosen, the GPS one when GPS and Wi-Fi
	 * are both on; pressed again, it disconnects.
	 */
	@Test
	public void connectChoosesTheProviderOfTheRadioValue() throws Exception {
		String gpsd = new File("src/test/resources/org/solvelin/location/fix.gpsd").getAbsolutePath();
		Activator.gpsConfigData.putProvider(new FileNmeaLocationProvider(DRIVE, 10, null, false));
		Activator.gpsConfigData.putProvider(new FileGpsdLocationProvider(gpsd, 10, null, false));
		Activator.gpsConfigData.setRadioGps("gpsd2");
		Activator.gpsConfigData.setGpsEnabled(true);
		Activator.gpsConfigData.setWifiEnabled(true);
		run("gps.connect");
		LocationProvider p = GPSResolutor.getLocationProvider();
		assertTrue(p instanceof FileGpsdLocationProvider);
		func("gps.connect").stop();
		assertEquals(null, GPSResolutor.getLocationProvider());

		Activator.gpsConfigData.setRadioGps("nmea3");
		run("gps.connect");
		assertTrue(GPSResolutor.getLocationProvider() instanceof FileNmeaLocationProvider);
		func("gps.connect").stop();
	}

	/**
	 * A receiver that cannot be opened (no Bluetooth here) is not connected, and stays among the
	 * providers to be tried again.
	 */
	@Test
	public void connectThatFailsConnectsNothing() throws Exception {
		BtNmeaLocationProvider bt = new BtNmeaLocationProvider("00:0B:0D:00:00:02", null, false);
		Activator.gpsConfigData.putProvider(bt);
		Activator.gpsConfigData.setRadioGps("nmea2");
		Activator.gpsConfigData.setGpsEnabled(true);
		assertFalse(func("gps.connect").execute(context));
		assertEquals(null, GPSResolutor.getLocationProvider());
		assertTrue(Activator.gpsConfigData.getProviders().contains(bt));
		func("gps.connect").stop();
	}

	/**
	 * The bundle completes the user's preferences with the defaults of the keys they lack (the
	 * track filter that 010 reads among them); preferences given without a key of their target
	 * are still kept, merged into the others.
	 */
	@Test
	public void missingPreferenceKeysAreCompleted() throws Exception {
		assertEquals("comm", startPrefs.getProperty("target"));
		assertEquals("/dev/ttyUSB0", startPrefs.getProperty("port_name"));
		assertEquals("100", startPrefs.getProperty("trk_filter_dist_m"));
		assertEquals("15", startPrefs.getProperty("trk_filter_speed_km_h"));
		assertEquals("15", startPrefs.getProperty("trk_filter_course_deg"));
		assertEquals("on", startPrefs.getProperty("cursor_recenter"));

		Properties fragment = new Properties();
		fragment.setProperty("target", "btspp");
		((PrefsListener) func("gps.config")).prefsChanged(new Object(), fragment);
		assertEquals("btspp", GPSResolutor.getGPSPrefs().getProperty("target"));
		assertNotNull(GPSResolutor.getGPSPrefs().getProperty("trk_filter_dist_m"));
	}

	/**
	 * replay/alicante.gpx: the waypoints Plaza, Mercado, Castillo and Puerto; the route
	 * Old town through the first three; the track Drive, of two segments of 34 and 6 points.
	 */
	static final String GPX = new File("replay/alicante.gpx").getAbsolutePath();

	/** The button of that text in the panel. */
	static LwComponent button(LwPanel p, String key) {
		for (int i = 0; i < p.count(); i++) {
			LwComponent c = p.get(i);
			if (c instanceof LwButton && ((LwButton) c).count() > 0 && ((LwButton) c).get(0) instanceof LwLabel
					&& Messages.getText(key).equals(((LwLabel) ((LwButton) c).get(0)).getText()))
				return c;
			if (c instanceof LwPanel && button((LwPanel) c, key) != null)
				return button((LwPanel) c, key);
		}
		return null;
	}

	/** Imports a file through the manager's import button (key) and its dialog. */
	static void importGpx(OkCancelDialog manager, String key, Class dialog, String file) throws Exception {
		DialogsTest.click(button(manager, key));
		OkCancelDialog in = (OkCancelDialog) top(dialog);
		((LwTextField) field(in, "fileSelectedNameText")).setText(file);
		DialogsTest.click(button(in, key));
		DialogsTest.click(in.getOkButton());
	}

	/** Presses a cell of a grid: its editor provider gets it. */
	static void press(LwGrid grid, int row, int col) throws Exception {
		((LwEditorProvider) field(grid, "editors")).getEditor(row, col, grid.getModel().get(row, col));
	}

	static void check(LwGrid grid, int row, int col) {
		((LwCheckbox) ((LwCompRender) grid.getModel().get(row, col)).getTarget()).setState(true);
	}

	static void uncheck(LwGrid grid, int row, int col) {
		((LwCheckbox) ((LwCompRender) grid.getModel().get(row, col)).getTarget()).setState(false);
	}

	/** Closes the error or warning box that shows. */
	static void closeMessage() throws Exception {
		DialogsTest.click(((MessageBox) top(MessageBox.class)).getOkButton());
	}

	/** Whether this program holds the file open. */
	static boolean open(File file) throws Exception {
		File[] fds = new File("/proc/self/fd").listFiles();
		for (int i = 0; i < fds.length; i++)
			if (fds[i].getCanonicalPath().equals(file.getCanonicalPath()))
				return true;
		return false;
	}

	/** The first column of the grid's rows. */
	static String rows(LwGrid grid) {
		Vector v = new Vector();
		for (int i = 0; i < grid.getModel().getRows(); i++)
			v.add(grid.getModel().get(i, 0));
		return v.toString();
	}

	/**
	 * Waypoints: imported from GPX, one edited, found by the name filter, exported to GPX and
	 * imported back; the checked one is drawn on OK.
	 */
	@Test
	public void waypointsImportedEditedFilteredAndExported() throws Exception {
		Activator.gpsConfigData = new GPSConfigData(dir.newFolder().getPath());
		run("gps.waypoints");
		EditWaypointsDialog d = (EditWaypointsDialog) top(EditWaypointsDialog.class);
		importGpx(d, "WaypointDialog.importbutton", EditWaypointsImportDialog.class, GPX);
		assertEquals("[Plaza, Mercado, Castillo, Puerto]", rows(d.getGrid()));
		press(d.getGrid(), 1, EditWaypointsDialog.COL_EDIT);
		EditWaypointDialog e = (EditWaypointDialog) top(EditWaypointDialog.class);
		// a latitude that is no number is not stored: an error shows, and the editor stays open
		LwTextField lat = (LwTextField) field(field(e, "showWaypointDialog"), "latitude");
		String kept = lat.getText();
		lat.setText("38.3x");
		DialogsTest.click(e.getOkButton());
		closeMessage();
		lat.setText(kept);
		((LwTextField) field(field(e, "showWaypointDialog"), "nameText")).setText("Mercado central");
		DialogsTest.click(e.getOkButton());

		DialogsTest.click(button(d, "WaypointDialog.filterbutton"));
		EditWaypointsFilterDialog f = (EditWaypointsFilterDialog) top(EditWaypointsFilterDialog.class);
		((LwTextField) field(f, "nameFilter")).setText("CENTRAL");
		DialogsTest.click(button(f, "WaypointDialog.filterbutton"));
		assertEquals("[Mercado central]", rows(d.getGrid()));

		check(d.getGrid(), 0, EditWaypointsDialog.COL_ACTION);
		DialogsTest.click(button(d, "WaypointDialog.exportbutton"));
		EditWaypointsExportDialog x = (EditWaypointsExportDialog) top(EditWaypointsExportDialog.class);
		((LwTextField) field(x, "filename")).setText(dir.getRoot() + "/central.gpx");
		DialogsTest.click(button(x, "WaypointDialog.exportbutton"));
		assertFalse(open(new File(dir.getRoot(), "central.gpx")));
		// a folder that does not exist, and a full disk, show an error
		File full = new File(dir.getRoot(), "full.gpx");
		Files.createSymbolicLink(full.toPath(), new File("/dev/full").toPath());
		String[] bad = { dir.getRoot() + "/none/central", full.getPath() };
		for (int i = 0; i < bad.length; i++) {
			((LwTextField) field(x, "filename")).setText(bad[i]);
			DialogsTest.click(button(x, "WaypointDialog.exportbutton"));
			closeMessage();
		}
		DialogsTest.click(x.getOkButton());
		importGpx(d, "WaypointDialog.importbutton", EditWaypointsImportDialog.class, dir.getRoot() + "/central.gpx");
		assertEquals("[Mercado central, Mercado central]", rows(d.getGrid()));
		DialogsTest.click(d.getOkButton());
		int id = ((Landmark) Activator.gpsConfigData.getWaypointsList().get(0)).getIdentifier();
		assertEquals(1, graphics("waypoint" + id).size());
	}

	/**
	 * Routes: imported from GPX; a waypoint taken out in the route's editor is out of the stored
	 * route; checked, the route is drawn on OK, its points and the line between them.
	 */
	@Test
	public void routesImportedEditedAndDrawn() throws Exception {
		Activator.gpsConfigData = new GPSConfigData(dir.newFolder().getPath());
		run("gps.routes");
		EditRoutesDialog d = (EditRoutesDialog) top(EditRoutesDialog.class);
		importGpx(d, "RouteDialog.importbutton", EditRoutesImportDialog.class, GPX);
		assertEquals("[Old town]", rows(d.getGrid()));
		press(d.getGrid(), 0, EditRoutesDialog.COL_EDIT);
		EditRouteDialog e = (EditRouteDialog) top(EditRouteDialog.class);
		check(e.getGrid(), 1, EditRouteDialog.COL_ACTION);
		DialogsTest.click(button(e, "RouteDialog.deletebutton"));
		DialogsTest.click(e.getOkButton());
		Route r = Activator.gpsConfigData.getLandmarkStore().getRoutes(null, null, null, null, null, null, null, -1, 0, 102, 50)[0];
		assertEquals(2, r.getGeometry().length);
		assertEquals("Castillo", r.getGeometry()[1].getName());

		// the checked route goes to export (a folder that does not exist shows an error); none
		// checked, the nothing-selected warning shows
		check(d.getGrid(), 0, EditRoutesDialog.COL_ACTION);
		DialogsTest.click(button(d, "RouteDialog.exportbutton"));
		EditRoutesExportDialog x = (EditRoutesExportDialog) top(EditRoutesExportDialog.class);
		((LwTextField) field(x, "filename")).setText(dir.getRoot() + "/none/route");
		DialogsTest.click(button(x, "RouteDialog.exportbutton"));
		closeMessage();
		DialogsTest.click(x.getCancelButton());
		uncheck(d.getGrid(), 0, EditRoutesDialog.COL_ACTION);
		DialogsTest.click(button(d, "RouteDialog.exportbutton"));
		closeMessage();
		// the filter told of a number typed with a comma stays open
		DialogsTest.click(button(d, "RouteDialog.filterbutton"));
		LwPanel f = (LwPanel) top(EditRoutesFilterDialog.class);
		((LwTextField) field(f, "longFilter")).setText("-0,48");
		((LwTextField) field(f, "latFilter")).setText("38,347");
		DialogsTest.click(button(f, "RouteDialog.filterbutton"));
		closeMessage();
		assertTrue(f == top(EditRoutesFilterDialog.class));
		DialogsTest.click(((OkCancelDialog) f).getCancelButton());

		check(d.getGrid(), 0, EditRoutesDialog.COL_ACTION);
		DialogsTest.click(d.getOkButton());
		Vector drawn = graphics("routepoint" + r.getIdentifier());
		assertEquals(3, drawn.size());
		assertTrue(drawn.get(2) instanceof Curve);
	}

	/**
	 * Delete in the route's editor takes the checked point of the page on screen alone out; a
	 * point moved up on the second page, after a move refused there, is the one checked.
	 */
	@Test
	public void routeDeleteKeepsThePointsOfTheOtherPages() throws Exception {
		Activator.gpsConfigData = new GPSConfigData(dir.newFolder().getPath());
		StringBuffer gpx = new StringBuffer("<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" version=\"1.1\"><rte><name>Long</name>");
		for (int i = 1; i <= 12; i++)
			gpx.append(String.format("<rtept lat=\"38.3%d\" lon=\"-0.48\"><name>P%02d</name></rtept>", 10 + i, i));
		File file = dir.newFile("long.gpx");
		Files.write(file.toPath(), (gpx + "</rte></gpx>").getBytes("UTF-8"));
		run("gps.routes");
		EditRoutesDialog d = (EditRoutesDialog) top(EditRoutesDialog.class);
		importGpx(d, "RouteDialog.importbutton", EditRoutesImportDialog.class, file.getPath());
		press(d.getGrid(), 0, EditRoutesDialog.COL_EDIT);
		EditRouteDialog e = (EditRouteDialog) top(EditRouteDialog.class);
		DialogsTest.click(button(e, "RouteDialog.gridcommandbuttonnext"));
		check(e.getGrid(), 0, EditRouteDialog.COL_ACTION);
		check(e.getGrid(), 1, EditRouteDialog.COL_ACTION);
		e.actionPerformed(field(e, "upButton"), null);
		closeMessage();
		uncheck(e.getGrid(), 0, EditRouteDialog.COL_ACTION);
		e.actionPerformed(field(e, "upButton"), null);
		check(e.getGrid(), 2, EditRouteDialog.COL_ACTION);
		DialogsTest.click(button(e, "RouteDialog.deletebutton"));
		DialogsTest.click(e.getOkButton());
		Vector names = new Vector();
		Landmark[] points = Activator.gpsConfigData.getLandmarkStore().getRoutes(null, null, null, null, null, null, null, -1, 0, 102, 50)[0].getGeometry();
		for (int i = 0; i < points.length; i++)
			names.add(points[i].getName());
		assertEquals("[P01, P02, P04, P05, P06, P07, P08, P09, P10, P12, P11]", names.toString());
		DialogsTest.click(d.getOkButton());
	}

	/** Add in the route's editor appends the waypoints checked since the last Add, once. */
	@Test
	public void routeAddAppendsTheCheckedPointsOnce() throws Exception {
		Activator.gpsConfigData = new GPSConfigData(dir.newFolder().getPath());
		run("gps.routes");
		EditRoutesDialog d = (EditRoutesDialog) top(EditRoutesDialog.class);
		importGpx(d, "RouteDialog.importbutton", EditRoutesImportDialog.class, GPX);
		press(d.getGrid(), 0, EditRoutesDialog.COL_EDIT);
		EditRouteDialog e = (EditRouteDialog) top(EditRouteDialog.class);
		check(e.getGrid(), 1, EditRouteDialog.COL_ACTION);
		check(e.getGrid(), 2, EditRouteDialog.COL_ACTION);
		DialogsTest.click(button(e, "RouteDialog.deletebutton"));
		DialogsTest.click(button(e, "RouteDialog.addpoints"));
		AddWptRouteDialog a = (AddWptRouteDialog) top(AddWptRouteDialog.class);
		LwGrid waypoints = (LwGrid) field(a, "grid");
		assertEquals("[Plaza, Mercado, Castillo]", rows(waypoints));
		check(waypoints, 1, AddWptRouteDialog.COL_ADD);
		DialogsTest.click(button(a, "AddWptRouteDialog.addpoints"));
		check(waypoints, 2, AddWptRouteDialog.COL_ADD);
		DialogsTest.click(button(a, "AddWptRouteDialog.addpoints"));
		DialogsTest.click(a.getOkButton());
		DialogsTest.click(e.getOkButton());
		assertEquals("[Plaza, Mercado, Castillo]", rows(e.getGrid()));
		DialogsTest.click(d.getOkButton());
	}

	/**
	 * Tracks: imported from GPX into the list; the track's editor lists its segments, and a
	 * segment's explorer pages through its points, 30 a page.
	 */
	@Test
	public void tracksImportedAndExplored() throws Exception {
		Activator.gpsConfigData = new GPSConfigData(dir.newFolder().getPath());
		run("gps.tracks");
		EditTrackPointDialog d = (EditTrackPointDialog) top(EditTrackPointDialog.class);
		importGpx(d, "TrackpointDialog.importbutton", EditTrackImportDialog.class, GPX);
		assertEquals("[Drive]", rows(d.getGrid()));
		press(d.getGrid(), 0, EditTrackPointDialog.COL_EDIT);
		EditTrackDialog e = (EditTrackDialog) top(EditTrackDialog.class);
		assertEquals("[1, 2]", rows((LwGrid) field(e, "grid")));
		press((LwGrid) field(e, "grid"), 0, EditTrackDialog.COL_EDIT);
		EditTrackSegmentDialog s = (EditTrackSegmentDialog) top(EditTrackSegmentDialog.class);
		LwGrid points = (LwGrid) field(s, "grid");
		assertEquals(30, points.getModel().getRows());
		DialogsTest.click(button(s, "TrackpointDialog.gridcommandbuttonnext"));
		assertEquals("[31, 32, 33, 34]", rows(points));
		DialogsTest.click(s.getOkButton());
		DialogsTest.click(e.getOkButton());
		DialogsTest.click(d.getOkButton());
	}

	/**
	 * Delete in the track's editor, on the second page, takes the checked segment alone out;
	 * when it empties that page, the first page shows.
	 */
	@Test
	public void trackDeleteKeepsTheSegmentsOfTheOtherPages() throws Exception {
		Activator.gpsConfigData = new GPSConfigData(dir.newFolder().getPath());
		StringBuffer gpx = new StringBuffer("<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" version=\"1.1\"><trk><name>Long</name>");
		for (int i = 1; i <= 12; i++)
			gpx.append("<trkseg><trkpt lat=\"38.3" + (10 + i) + "\" lon=\"-0.48\"/></trkseg>");
		File file = dir.newFile("segments.gpx");
		Files.write(file.toPath(), (gpx + "</trk></gpx>").getBytes("UTF-8"));
		run("gps.tracks");
		EditTrackPointDialog d = (EditTrackPointDialog) top(EditTrackPointDialog.class);
		importGpx(d, "TrackpointDialog.importbutton", EditTrackImportDialog.class, file.getPath());
		press(d.getGrid(), 0, EditTrackPointDialog.COL_EDIT);
		EditTrackDialog e = (EditTrackDialog) top(EditTrackDialog.class);
		LwGrid segments = (LwGrid) field(e, "grid");
		DialogsTest.click(button(e, "TrackpointDialog.gridcommandbuttonnext"));
		check(segments, 0, EditTrackDialog.COL_DELETE);
		DialogsTest.click(button(e, "TrackpointDialog.deletebutton"));
		assertEquals("[12]", rows(segments));
		check(segments, 0, EditTrackDialog.COL_DELETE);
		DialogsTest.click(button(e, "TrackpointDialog.deletebutton"));
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10]", rows(segments));
		DialogsTest.click(e.getOkButton());
		assertEquals(10, Activator.gpsConfigData.getTrackStore().getTracks(null, null, null, null, null, null, -1, 0, 102, 50)[0].getPoints().length);
		DialogsTest.click(d.getOkButton());
	}

	/**
	 * A track file that cannot be opened or read, and coordinates that are not numbers in the
	 * filter, show a message; the filter's "no category" is chosen again when it reopens.
	 */
	@Test
	public void trackImportAndFilterTellWhatFails() throws Exception {
		Activator.gpsConfigData = new GPSConfigData(dir.newFolder().getPath());
		File bad = dir.newFile("bad.gpx");
		Files.write(bad.toPath(), "not GPX".getBytes("UTF-8"));
		run("gps.tracks");
		EditTrackPointDialog d = (EditTrackPointDialog) top(EditTrackPointDialog.class);
		DialogsTest.click(button(d, "TrackpointDialog.importbutton"));
		OkCancelDialog in = (OkCancelDialog) top(EditTrackImportDialog.class);
		String[] files = { dir.getRoot() + "/missing.gpx", bad.getPath() };
		for (int i = 0; i < files.length; i++) {
			((LwTextField) field(in, "fileSelectedNameText")).setText(files[i]);
			DialogsTest.click(button(in, "TrackpointDialog.importbutton"));
			MessageBox m = (MessageBox) top(MessageBox.class);
			assertTrue(((String) field(m, "msg")).startsWith(Messages.getText("GPXImportDialog.error") + ". "));
			DialogsTest.click(m.getOkButton());
		}
		DialogsTest.click(in.getOkButton());

		DialogsTest.click(button(d, "TrackpointDialog.filterbutton"));
		OkCancelDialog f = (OkCancelDialog) top(EditTrackFilterDialog.class);
		((LwTextField) field(f, "LongFilter")).setText("-0,48");
		((LwTextField) field(f, "LatFilter")).setText("38,347");
		DialogsTest.click(button(f, "TrackpointDialog.filterbutton"));
		MessageBox m = (MessageBox) top(MessageBox.class);
		DialogsTest.click(m.getOkButton());
		((LwTextField) field(f, "LongFilter")).setText("");
		LwCombo cat = (LwCombo) field(f, "catFilter");
		cat.getList().select(cat.getList().count() - 2);
		DialogsTest.click(button(f, "TrackpointDialog.filterbutton"));
		DialogsTest.click(button(d, "TrackpointDialog.filterbutton"));
		f = (OkCancelDialog) top(EditTrackFilterDialog.class);
		cat = (LwCombo) field(f, "catFilter");
		assertEquals(cat.getList().count() - 2, cat.getList().getSelectedIndex());
		DialogsTest.click(button(f, "TrackpointDialog.filterbutton"));
		assertEquals("", d.getFilterTrack().getCatFilter());
		DialogsTest.click(d.getOkButton());
	}

	/**
	 * The rules of the lists: the waypoint filter sorts by the distance from the point typed, or
	 * by name without one; a waypoint is taken out of the routes that go through it, with a
	 * warning, before it is deleted.
	 */
	@Test
	public void waypointFilterSortsAndDeleteLeavesRoutes() throws Exception {
		Activator.gpsConfigData = new GPSConfigData(dir.newFolder().getPath());
		run("gps.routes");
		EditRoutesDialog r = (EditRoutesDialog) top(EditRoutesDialog.class);
		importGpx(r, "RouteDialog.importbutton", EditRoutesImportDialog.class, GPX);
		DialogsTest.click(r.getOkButton());
		run("gps.waypoints");
		EditWaypointsDialog d = (EditWaypointsDialog) top(EditWaypointsDialog.class);
		DialogsTest.click(button(d, "WaypointDialog.filterbutton"));
		EditWaypointsFilterDialog f = (EditWaypointsFilterDialog) top(EditWaypointsFilterDialog.class);
		// ascending by the distance from Mercado
		((LwTextField) field(f, "LongFilter")).setText("-0.4815");
		((LwTextField) field(f, "LatFilter")).setText("38.347");
		((LwCheckbox) field(f, "r1")).setState(true);
		((LwCheckbox) field(f, "r33")).setState(true);
		DialogsTest.click(button(f, "WaypointDialog.filterbutton"));
		assertEquals("[Mercado, Plaza, Castillo]", rows(d.getGrid()));
		DialogsTest.click(button(d, "WaypointDialog.filterbutton"));
		f = (EditWaypointsFilterDialog) top(EditWaypointsFilterDialog.class);
		((LwTextField) field(f, "LongFilter")).setText("");
		((LwCheckbox) field(f, "r2")).setState(true);
		DialogsTest.click(button(f, "WaypointDialog.filterbutton"));
		assertEquals("[Plaza, Mercado, Castillo]", rows(d.getGrid()));
		// a number typed with a comma is told and filters nothing; no category is chosen again
		DialogsTest.click(button(d, "WaypointDialog.filterbutton"));
		f = (EditWaypointsFilterDialog) top(EditWaypointsFilterDialog.class);
		((LwTextField) field(f, "LongFilter")).setText("-0,48");
		((LwTextField) field(f, "LatFilter")).setText("38,347");
		DialogsTest.click(button(f, "WaypointDialog.filterbutton"));
		closeMessage();
		((LwTextField) field(f, "LongFilter")).setText("");
		LwCombo cat = (LwCombo) field(f, "catFilter");
		cat.getList().select(cat.getList().count() - 2);
		DialogsTest.click(button(f, "WaypointDialog.filterbutton"));
		DialogsTest.click(button(d, "WaypointDialog.filterbutton"));
		cat = (LwCombo) field(top(EditWaypointsFilterDialog.class), "catFilter");
		assertEquals(cat.getList().count() - 2, cat.getList().getSelectedIndex());
		cat.getList().select(cat.getList().count() - 1);
		DialogsTest.click(button((LwPanel) top(EditWaypointsFilterDialog.class), "WaypointDialog.filterbutton"));
		assertEquals("[Plaza, Mercado, Castillo]", rows(d.getGrid()));

		check(d.getGrid(), 1, EditWaypointsDialog.COL_ACTION);
		DialogsTest.click(button(d, "WaypointDialog.deletebutton"));
		MessageBox m = (MessageBox) top(MessageBox.class);
		assertTrue(((String) field(m, "msg")).endsWith("Old town."));
		DialogsTest.click(m.getOkButton());
		assertEquals("[Plaza, Castillo]", rows(d.getGrid()));
		Route route = Activator.gpsConfigData.getLandmarkStore().getRoutes(null, null, null, null, null, null, null, -1, 0, 102, 50)[0];
		assertEquals(2, route.getGeometry().length);
		DialogsTest.click(d.getOkButton());
	}
}
