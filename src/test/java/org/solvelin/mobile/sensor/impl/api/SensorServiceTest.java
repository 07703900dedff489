/*
 * Runs the sensor bundle in a framework from TestFramework, with the GPS fed from a generated NMEA
 * file, and checks that its SensorService registers the GPS sensor on a stub SOS server and
 * inserts observations. start writes the file, sets the GPS preferences through GPSResolutor,
 * installs and starts the bundle, and then installs a file-based location provider. The shared
 * server sos records the inserted observations, which the tests read back through getObservations.
 * One test writes a sensor cache entry with SensorCacheWriter that points at a second server;
 * another expects an unknown sensor id to be refused with a ServiceException.
 */
package org.solvelin.mobile.sensor.impl.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.solvelin.location.nmea.FileNmeaLocationProvider;
import org.solvelin.mobile.core.concepts.TestFramework;
import org.solvelin.mobile.gps.GPSResolutor;
import org.solvelin.mobile.sensor.SensorLocator;
import org.solvelin.mobile.sensor.SensorService;
import org.solvelin.mobile.sensor.impl.cache.SensorCacheWriter;
import org.solvelin.mobile.sensor.impl.cache.containers.Sensor;
import org.solvelin.mobile.sensor.impl.cache.containers.Server;
import org.solvelin.mobile.sensor.impl.formater.Formater;
import org.solvelin.mobile.sensor.impl.thread.PeriodicInsertObservation;
import org.solvelin.stubs.sos.SOSServer;
import org.solvelin.tools.service.ServiceException;
import org.osgi.framework.launch.Framework;

public class SensorServiceTest {

	/**
	 * The GPS sensor id the first two tests look up through the locator and find in the recorded
	 * observations.
	 */
	static final String GPS = "urn:ogc:object:sensor:location:gps";

	/**
	 * One folder for the whole class; it holds the NMEA file, the framework's root and the insert
	 * template, and is deleted after the last test.
	 */
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	static SOSServer sos;

	static Framework fw;

	/**
	 * The user's GPS preferences name an NMEA file; the sensor bundle starts as the program
	 * starts it.
	 */
	@BeforeClass
	public static void start() throws Exception {
		sos = SOSServer.start(0);
		File nmea = dir.newFile("fix.nmea");
		FileWriter w = new FileWriter(nmea);
		for (int i = 0; i < 50; i++) {
			w.write("$GPGGA,100000.00,3836.742,N,00029.019,W,1,08,0.9,10.0,M,46.9,M,,*48\r\n"
					+ "$GPRMC,100000.00,A,3836.742,N,00029.019,W,0.0,0.0,171226,,,A*40\r\n");
		}
		w.close();
		Properties prefs = new Properties();
		prefs.setProperty("protocol", "NMEA 0183");
		prefs.setProperty("target", "file");
		prefs.setProperty("file_name", nmea.getPath());
		prefs.setProperty("interval", "100");
		GPSResolutor.setGPSPrefs(prefs);
		fw = TestFramework.start(dir.getRoot());
		fw.getBundleContext().installBundle(
				new File("target/bundles/org.solvelin.mobile.sensor-1.0.0.jar").toURI().toString()).start();
		// The provider reads the same NMEA file, and the first test polls getLastLocation until it
		// reports a fix.
		GPSResolutor.setLocationProvider(new FileNmeaLocationProvider(nmea.getPath(), 100, null, true));
	}

	@AfterClass
	public static void stop() throws Exception {
		fw.stop();
		fw.waitForStop(5000);
		sos.stop();
	}

	/**
	 * Started with a 1-second interval, the service registers the GPS sensor and inserts the
	 * fed position until it is stopped. Started again, it finds the sensor registered and goes
	 * on inserting.
	 */
	@Test
	public void insertsTheGPSPositionEverySecondUntilStopped() throws Exception {
		assertEquals("file", GPSResolutor.getGPSPrefs().getProperty("target"));
		// Waits at most 50 × 100 ms = 5 s for a first fix; without one the loop ends and the test
		// goes on.
		for (int i = 0; i < 50 && GPSResolutor.getLastLocation() == null; i++) {
			Thread.sleep(100);
		}
		SensorService service = SensorLocator.getManager().getSensorService(GPS, new URL(sos.getURL()));
		// Starts with an interval of 1, the 1-second period the method comment names.
		service.start(1);
		waitForObservations(2);
		service.stop();
		// The first pause lets an insert that is already under way land before the count is taken;
		// after the second pause, longer than one interval, the count must not have grown.
		Thread.sleep(1500);
		int inserted = sos.getObservations().size();
		Thread.sleep(1500);
		assertEquals(inserted, sos.getObservations().size());
		// Each observation is a String[] with the sensor id at index 1 and the "latitude longitude
		// altitude" position at index 5.
		for (Iterator it = sos.getObservations().iterator(); it.hasNext();) {
			String[] o = (String[]) it.next();
			assertEquals(GPS, o[1]);
			String[] position = o[5].split(" ");
			assertEquals(38.6123667, Double.parseDouble(position[0]), 1e-6);
			assertEquals(-0.48365, Double.parseDouble(position[1]), 1e-6);
			assertEquals(10.0, Double.parseDouble(position[2]), 1e-6);
		}

		// Starting the same service again has to succeed with the sensor already registered and
		// add at least one more observation.
		service.start(1);
		waitForObservations(inserted + 1);
		service.stop();
	}

	/**
	 * A server kept in the sensor cache, its URL and its templates' URLs with a query, gives the
	 * service and its insert thread its own insert template, sent as it is.
	 */
	@Test
	public void cachedServerSendsItsInsertTemplate() throws Exception {
		SOSServer other = SOSServer.start(0);
		try {
			Formater insert = new Formater(new FileInputStream("bundles/org.solvelin.mobile.sensor/insert_observation.xml"), "gps",
					Formater.INSERT_OBSERVATION);
			insert.setSensorID(GPS);
			insert.setFeatureID("cached");
			File template = dir.newFile("insert.xml");
			Files.copy(insert.format(), template.toPath(), StandardCopyOption.REPLACE_EXISTING);
			Server server = new Server();
			// Both the server URL and the insert template's URI carry a query string, and the
			// service has to reach both that way.
			server.setServerURL(other.getURL() + "?cache=yes&sensor=gps");
			server.setRegisterSensorTemplate(new File("bundles/org.solvelin.mobile.sensor/register_sensor.xml").toURI().toString());
			server.setInsertObservationTemplate(template.toURI() + "?sensor=gps&type=insert");
			Sensor sensor = new Sensor();
			sensor.setSensorIdentifier(GPS);
			sensor.setGenericRegisterSensorTemplate("");
			sensor.setGenericInsertObservationTemplate("");
			sensor.addServer(server);
			ArrayList sensors = new ArrayList();
			sensors.add(sensor);
			// Writes the cache, so that the locator below finds this server and its templates for
			// the GPS sensor.
			new SensorCacheWriter(sensors).update();

			// Registers the GPS sensor on the second server, using its plain URL, before any
			// insert is made.
			SensorLocator.getManager().getSensorService(GPS, new URL(other.getURL())).RegisterSensorRequest();
			// Looked up by the URL with the query, which is the one stored in the cache.
			DefaultSensorService service = (DefaultSensorService) SensorLocator.getManager().getSensorService(GPS,
					new URL(server.getServerURL()));
			service.insertObservationRequest();
			// One insert is made directly and one through the periodic inserter's request method,
			// called here without starting a thread; both have to carry the feature id "cached"
			// from the template, at index 4.
			new PeriodicInsertObservation(service, 1).insertObservationRequest();
			assertEquals(2, other.getObservations().size());
			for (Iterator it = other.getObservations().iterator(); it.hasNext();) {
				assertEquals("cached", ((String[]) it.next())[4]);
			}
		} finally {
			other.stop();
		}
	}

	@Test(expected = ServiceException.class)
	public void unknownSensorHasNoService() throws Exception {
		SensorLocator.getManager().getSensorService("urn:ogc:object:sensor:location:none",
				new URL(sos.getURL()));
	}

	static void waitForObservations(int count) throws InterruptedException {
		// Polls every 100 ms for up to 10 s, then fails with the actual count if fewer than count
		// observations arrived.
		for (int i = 0; i < 100 && sos.getObservations().size() < count; i++) {
			Thread.sleep(100);
		}
		assertTrue("observations: " + sos.getObservations().size(), sos.getObservations().size() >= count);
	}
}
