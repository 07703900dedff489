package org.solvelin.mobile.app;

import java.io.File;
import java.util.HashMap;

import org.apache.felix.framework.FrameworkFactory;
import org.solvelin.mobile.core.concepts.SolveLinMouseEvent;
import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.IgvSIGMobileToolbar;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.core.interfaces.MapEventsListener;
import org.solvelin.mobile.ui.awt.ImageUtils;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.solvelin.mobile.ui.awt.mapcontrol.MapEventsThread;
import org.solvelin.mobile.ui.awt.statusbar.StatusBarManager;
import org.solvelin.mobile.ui.awt.tools.ToolBarGroup;
import org.solvelin.mobile.ui.lw.AppSettings;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.zaval.lw.LwComponent;
import org.zaval.lw.event.LwMouseEvent;

/**
 * The program: it starts the OSGi framework, builds the main window with its map, and starts the
 * bundles of the extensions. It is the context the functionalities reach the program through, and
 * it hands the mouse events on the map to the functionalities that listen to them.
 */
public class Application implements ISolveLinContext, MapEventsListener {

	/**
	 * The bundles started before the map is built: logging, and the coordinate systems the map
	 * needs.
	 */
	static final String[] CORE_BUNDLES = {
			"org.solvelin.mobile.logging.configure-1.0.0",
			"org.solvelin.mobile.libProjection-1.0.0" };

	/**
	 * The bundles started once the main window shows: the tool bar manager, then the extensions.
	 */
	static final String[] EXTENSION_BUNDLES = {
			"org.solvelin.mobile.core.extensionmanager.toolbar-1.0.0",
			"org.solvelin.mobile.extension.addMarker-1.0.0",
			"org.solvelin.mobile.extension.base-1.0.0",
			"org.solvelin.mobile.ecw-1.0.0",
			"org.solvelin.mobile.extension.wfs-1.0.0",
			"org.solvelin.mobile.extension.wms-1.0.0",
			"org.solvelin.mobile.extension.gps-1.0.0",
			"org.solvelin.mobile.extension.edition-1.0.0",
			"org.solvelin.mobile.extension.editing.gps-1.0.0",
			"org.solvelin.mobile.remoteclient.sos-1.0.0",
			"org.solvelin.mobile.sensor-1.0.0",
			"org.solvelin.mobile.extension.sensor-1.0.0" };

	/**
	 * The folder of the program's own icons, in the bundles folder.
	 */
	static final String CORE_FOLDER = "org.solvelin.mobile";

	static final String CORE_VERSION = "1.0.0";

	private static Application instance;

	private Framework framework;
	private BundleContext bc;
	private MapControl mapControl;
	private MapEventsThread events;
	private StatusBarManager statusBarManager;
	private MainFrame mainFrame;

	public static synchronized Application getInstance() {
		if (instance == null) {
			instance = new Application();
		}
		return instance;
	}

	/**
	 * Starts the program with its bundles in the folder given, by default target/bundles.
	 */
	public static void main(String[] args) throws Exception {
		getInstance().start(new File(args.length > 0 ? args[0] : "target/bundles"));
	}

	void start(File bundles) throws Exception {
		String dir = bundles.getAbsolutePath() + File.separator;
		ImageUtils.setAppDir(dir);
		ImageUtils.CORE_FOLDER = CORE_FOLDER;
		ImageUtils.CORE_VERSION = CORE_VERSION;
		AppSettings.load();

		HashMap config = new HashMap();
		config.put(Constants.FRAMEWORK_STORAGE, new File(bundles, "felix-cache").getPath());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		// every bundle takes its classes from the program's class path
		config.put(Constants.FRAMEWORK_BUNDLE_PARENT, Constants.FRAMEWORK_BUNDLE_PARENT_APP);
		config.put(Constants.FRAMEWORK_BOOTDELEGATION, "*");
		framework = new FrameworkFactory().newFramework(config);
		framework.start();
		bc = framework.getBundleContext();
		startBundles(dir, CORE_BUNDLES);

		mapControl = new MapControl();
		events = new MapEventsThread(mapControl);
		events.addListener(this);
		events.start();
		ToolBarGroup toolBarGroup = new ToolBarGroup(bc);
		statusBarManager = new StatusBarManager();
		mainFrame = new MainFrame(toolBarGroup, mapControl, statusBarManager);
		WindowManager.getInstance().showMain(mainFrame);

		bc.registerService(ISolveLinContext.class.getName(), this, null);
		bc.registerService(IgvSIGMobileToolbar.class.getName(), mainFrame, null);
		startBundles(dir, EXTENSION_BUNDLES);
	}

	private void startBundles(String dir, String[] names) throws Exception {
		for (int i = 0; i < names.length; i++) {
			Bundle b = bc.installBundle(new File(dir + names[i] + ".jar").toURI().toString());
			b.start();
		}
	}

	/**
	 * Hands a mouse event on the map to every active functionality subscribed to its kind.
	 */
	public void newMouseEvent(LwMouseEvent e) {
		SolveLinMouseEvent me = new SolveLinMouseEvent();
		me.setID(e.getID());
		me.setX(e.getX());
		me.setY(e.getY());
		LwComponent c = (LwComponent) e.getSource();
		int absX = e.getX(), absY = e.getY();
		for (; c != null; c = c.getLwParent()) {
			absX += c.getX();
			absY += c.getY();
		}
		me.setAbsX(absX);
		me.setAbsY(absY);
		me.setMask(e.getMask());
		me.setClickCount(e.getClickCount());
		try {
			ServiceReference[] refs = bc.getServiceReferences(IFunctionality.class.getName(), null);
			for (int i = 0; refs != null && i < refs.length; i++) {
				IFunctionality f = (IFunctionality) bc.getService(refs[i]);
				if (f != null && f.getListenToMouseEvents()
						&& f.getMouseEventsSubscriptions().contains(new Integer(e.getID()))) {
					f.onNewMouseEventListened(me);
				}
			}
		} catch (InvalidSyntaxException ex) {
			ex.printStackTrace();
		}
	}

	public MapEventsThread getEvents() {
		return events;
	}

	public Object getViewPort() {
		return mapControl.getViewPort();
	}

	public Object getMET() {
		return events;
	}

	public Object getMapControl() {
		return mapControl;
	}

	public Object getMainFrame() {
		return mainFrame;
	}

	public Object getStatusBarManager() {
		return statusBarManager;
	}
}
