/*
 * Builds a jar that holds only the libProjection bundle's manifest, then installs and starts it in
 * an embedded Felix framework that every test shares. Two checks follow: which coordinate systems
 * the bundle's resolver lists, and whether a WGS84 point converted to UTM 30N and back lands on
 * the expected values. startFramework has to run before registeredSystemsAreListed, which reads
 * the framework's bundle context, and stopFramework shuts the framework down after all tests. The
 * conversion test calls CRSFactory directly.
 */
package org.solvelin.mobile.libProjection;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.felix.framework.FrameworkFactory;
import org.cresques.cts.IProjection;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.launch.Framework;
import org.solvelin.fmap.crs.CRSFactory;
import org.solvelin.mobile.libProjection.impl.CRSResolutor;
import org.solvelin.mobile.libProjection.interfaces.ICRS;

/**
 * The libProjection bundle, as its manifest is written, in a running framework.
 */
public class LibProjectionTest {

	/**
	 * Set once in startFramework and then used by the listing test and by stopFramework.
	 */
	private static Framework framework;

	@BeforeClass
	public static void startFramework() throws Exception {
		// A new temporary directory holds both the generated jar and the framework's storage
		// cache.
		File dir = Files.createTempDirectory("libProjection").toFile();
		File jar = new File(dir, "libProjection.jar");
		FileInputStream in = new FileInputStream("bundles/org.solvelin.mobile.libProjection/MANIFEST.MF");
		// The jar has a manifest and no entries, and closing the stream at once writes it out, so
		// the bundle's classes have to come from the class path.
		new JarOutputStream(new FileOutputStream(jar), new Manifest(in)).close();
		in.close();
		Map config = new HashMap();
		config.put("org.osgi.framework.storage", new File(dir, "cache").getPath());
		config.put("org.osgi.framework.bundle.parent", "app");
		config.put("org.osgi.framework.bootdelegation", "*");
		framework = new FrameworkFactory().newFramework(config);
		framework.start();
		// The bundle is installed from the jar's file URI and started right away.
		framework.getBundleContext().installBundle(jar.toURI().toString()).start();
	}

	@AfterClass
	public static void stopFramework() throws Exception {
		framework.stop();
		framework.waitForStop(10000);
	}

	@Test
	public void registeredSystemsAreListed() {
		// Each entry is an ICRS whose properties carry its code under "CRS-ABREV"; gathering them
		// into a set ignores order and duplicates.
		ArrayList crss = CRSResolutor.getCRSs(framework.getBundleContext());
		HashSet codes = new HashSet();
		for (int i = 0; i < crss.size(); i++) {
			codes.add(((ICRS) crss.get(i)).getProps().get("CRS-ABREV"));
		}
		assertEquals(new HashSet(java.util.Arrays.asList(new String[] {"EPSG:4326", "EPSG:23030"})), codes);
	}

	/**
	 * A GPS fix into the view's ED50 / UTM 30N and back, with the datum shift (proj4j's own
	 * EPSG:4326 to EPSG:23030 gives 440699.79, 4472596.46).
	 */
	@Test
	public void gpsFixToUtmAndBack() {
		IProjection gps = CRSFactory.getCRS("EPSG:4326");
		IProjection view = CRSFactory.getCRS("EPSG:23030");
		// Points are (longitude, latitude): x = -3.7, y = 40.4 in degrees; a fresh destination
		// point is passed here, and null is passed on the way back.
		Point2D utm = gps.getCT(view).convert(new Point2D.Double(-3.7, 40.4), new Point2D.Double());
		assertEquals(440699.79, utm.getX(), 0.05);
		assertEquals(4472596.46, utm.getY(), 0.05);
		Point2D back = view.getCT(gps).convert(utm, null);
		// The round trip has to return the input to within 1e-7 degrees.
		assertEquals(-3.7, back.getX(), 1e-7);
		assertEquals(40.4, back.getY(), 1e-7);
	}
}
