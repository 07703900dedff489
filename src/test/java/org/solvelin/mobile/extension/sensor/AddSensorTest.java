package org.solvelin.mobile.extension.sensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Iterator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.solvelin.location.nmea.FileNmeaLocationProvider;
import org.solvelin.mobile.app.Application;
import org.solvelin.mobile.core.concepts.TestFramework;
import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.extension.sensor.dialog.AddSensorDialog;
import org.solvelin.mobile.gps.GPSResolutor;
import org.solvelin.mobile.ui.awt.ImageUtils;
import org.solvelin.mobile.ui.awt.WindowManager;
import org.solvelin.mobile.ui.lw.AppSettings;
import org.solvelin.mobile.ui.lw.DialogsTest;
import org.solvelin.mobile.ui.lw.MessageBox;
import org.solvelin.stubs.sos.SOSServer;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;
import org.zaval.lw.LwComponent;
import org.zaval.lw.LwPanel;
import org.zaval.lw.LwTextField;
import org.zaval.lw.LwToolkit;
import org.zaval.lw.LwWinLayer;
import org.zaval.lw.LwWindow;

/**
 * The sensor extension's tool, as its bundle's config.xml registers it, opens the dialog that
 * sends the replayed GPS fix to the SOS stand-in (needs a display: run under xvfb-run).
 */
public class AddSensorTest {

	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	static SOSServer sos;

	static Framework fw;

	static String home;

	static LwComponent main;

	@BeforeClass
	public static void start() throws Exception {
		sos = SOSServer.start(0);
		File nmea = dir.newFile("fix.nmea");
		FileWriter w = new FileWriter(nmea);
		w.write("$GPGGA,120000.00,3928.194,N,00022.578,W,1,08,0.9,15.0,M,46.9,M,,*45\r\n"
				+ "$GPRMC,120000.00,A,3928.194,N,00022.578,W,0.0,0.0,171226,,,A*48\r\n");
		w.close();
		GPSResolutor.setLocationProvider(new FileNmeaLocationProvider(nmea.getPath(), 10, null, true));
		// the program's main window when it runs in this JVM, else one of our own
		main = (LwComponent) Application.getInstance().getMainFrame();
		if (main == null) {
			// the program's icons, which the dialog's buttons show
			ImageUtils.setAppDir(new File("target/bundles").getAbsolutePath() + File.separator);
			ImageUtils.CORE_FOLDER = "org.solvelin.mobile";
			ImageUtils.CORE_VERSION = "1.0.0";
			main = new LwPanel();
			WindowManager.getInstance().showMain((LwPanel) main);
		}
		home = System.getProperty("user.home");
		System.setProperty("user.home", dir.getRoot().getPath());
		fw = TestFramework.start(dir.getRoot());
		String[] bundles = { "org.solvelin.mobile.sensor", "org.solvelin.mobile.extension.sensor" };
		for (int i = 0; i < bundles.length; i++)
			fw.getBundleContext().installBundle(new File("target/bundles/" + bundles[i] + "-1.0.0.jar")
					.toURI().toString()).start();
	}

	@AfterClass
	public static void stop() throws Exception {
		System.setProperty("user.home", home);
		fw.stop();
		fw.waitForStop(5000);
		sos.stop();
	}

	/**
	 * A new user adds the server, which is kept in the settings; a non-numeric interval starts
	 * nothing; run sends the fix each second until run is pressed again or the dialog closes.
	 */
	@Test
	public void periodicObservationsOfTheReplayedFix() throws Exception {
		AppSettings.sosServers = null;
		BundleContext bc = fw.getBundleContext();
		((IFunctionality) bc.getService(bc.getServiceReferences(IFunctionality.class.getName(),
				"(ID=sensor.AddSensor)")[0])).run();
		AddSensorDialog d = (AddSensorDialog) top();
		DialogsTest.type((LwTextField) field(d, "serverText"), sos.getURL());
		DialogsTest.click((LwComponent) field(d, "serverButton"));
		assertEquals(sos.getURL(), d.getServerUrl());
		AppSettings.sosServers = null;
		AppSettings.load();
		assertArrayEquals(new String[] { sos.getURL() }, AppSettings.sosServers);

		LwTextField time = (LwTextField) field(d, "TimeText");
		LwComponent run = (LwComponent) field(d, "runButton");
		DialogsTest.type(time, "one");
		DialogsTest.click(run);
		DialogsTest.click(((MessageBox) top()).getOkButton());
		assertEquals(d, top());
		assertTrue(sos.getObservations().isEmpty());

		time.setText("");
		DialogsTest.type(time, "1");
		DialogsTest.click(run);
		waitForObservations(2);
		DialogsTest.click(run);
		String log = ((LwTextField) field(d, "SOSMetadata")).getText();
		assertTrue(log, log.contains("Started gps") && log.contains("Stoped gps"));
		int inserted = assertStopped();
		for (Iterator it = sos.getObservations().iterator(); it.hasNext();) {
			String[] o = (String[]) it.next();
			assertEquals("urn:ogc:object:sensor:location:gps", o[1]);
			String[] position = o[5].split(" ");
			assertEquals(39.4699, Double.parseDouble(position[0]), 1e-6);
			assertEquals(-0.3763, Double.parseDouble(position[1]), 1e-6);
			assertEquals(15.0, Double.parseDouble(position[2]), 1e-6);
		}

		DialogsTest.click(run);
		waitForObservations(inserted + 1);
		DialogsTest.click(d.getOkButton());
		assertStopped();
	}

	/** The number of observations, once it stays the same for over a second. */
	static int assertStopped() throws InterruptedException {
		Thread.sleep(1500);
		int inserted = sos.getObservations().size();
		Thread.sleep(1500);
		assertEquals(inserted, sos.getObservations().size());
		return inserted;
	}

	static void waitForObservations(int count) throws InterruptedException {
		for (int i = 0; i < 100 && sos.getObservations().size() < count; i++)
			Thread.sleep(100);
		assertTrue("observations: " + sos.getObservations().size(), sos.getObservations().size() >= count);
	}

	/** The screen in the top window; the tool and the buttons show theirs before they return. */
	static LwComponent top() {
		LwWinLayer wl = (LwWinLayer) LwToolkit.getDesktop(main).getLayer(LwWinLayer.ID);
		return ((LwWindow) wl.getActive()).getRoot().get(0);
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
