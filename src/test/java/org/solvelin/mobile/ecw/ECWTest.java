/*
 * Starts a Felix framework in a temporary folder, registers a context service that hands out one
 * shared MapControl, and installs and starts the ECW bundle jar the build wrote to target/bundles.
 * The tests find the file type service registered with extension=ecw, follow its func-ID property
 * to the functionality service of that ID, and run it with the context reference. The framework,
 * bundle and map are shared by both tests, so layer counts are taken relative to a count read
 * before each run.
 */
package org.solvelin.mobile.ecw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.solvelin.mobile.core.concepts.TestFramework;
import org.solvelin.mobile.core.extensions.interfaces.IFileProviderFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.IFileType;
import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.extension.base.layer.raster.FLayerGenericRaster;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

/**
 * The ECW bundle, as the build lays it out, in a framework with the program's context service.
 */
public class ECWTest {

	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	static Framework fw;

	static BundleContext bc;

	static Bundle bundle;

	/**
	 * The context service returns this same object, so layers the functionality adds can be read
	 * here.
	 */
	static final MapControl map = new MapControl();

	@BeforeClass
	public static void startFramework() throws Exception {
		fw = TestFramework.start(dir.getRoot());
		bc = fw.getBundleContext();
		bc.registerService(ISolveLinContext.class.getName(), new ISolveLinContext() {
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
				return null;
			}
		}, null);
		// The path is relative to the working directory, so the tests only find the jar when run
		// from the project root after the build.
		bundle = bc.installBundle(new File("target/bundles/org.solvelin.mobile.ecw-1.0.0.jar")
				.toURI().toString());
		bundle.start();
	}

	@AfterClass
	public static void stopFramework() throws Exception {
		fw.stop();
		// Waits at most 5000 ms for the stop to finish.
		fw.waitForStop(5000);
	}

	@Test
	public void registersTheEcwFileTypeAndItsFunctionality() throws Exception {
		assertEquals(Bundle.ACTIVE, bundle.getState());
		ServiceReference[] types = bc.getServiceReferences(IFileType.class.getName(), "(extension=ecw)");
		assertEquals(1, types.length);
		assertEquals("YES", types[0].getProperty("READ_CAPABLE"));
		// funcFor fails the test unless exactly one functionality matches the type's func-ID.
		assertTrue(bc.getService(funcFor(types[0])) instanceof IFileProviderFunctionality);
	}

	@Test
	public void opensAnEcwPathAsARasterLayer() throws Exception {
		ServiceReference type = bc.getServiceReferences(IFileType.class.getName(), "(extension=ecw)")[0];
		IFileProviderFunctionality f = (IFileProviderFunctionality) bc.getService(funcFor(type));
		f.setFileType((IFileType) bc.getService(type));
		ServiceReference context = bc.getServiceReference(ISolveLinContext.class.getName());
		ArrayList layers = map.getLayers();
		// The map is shared with the other test, so the new layer is expected at index before, not
		// 0.
		int before = layers.size();

		// newFile creates an empty file; the upper-case extension still gives one visible layer
		// named after the file.
		f.setFilePath(dir.newFile("area.ECW").getPath());
		assertTrue(f.execute(context));
		assertEquals(before + 1, layers.size());
		FLayerGenericRaster layer = (FLayerGenericRaster) layers.get(before);
		assertEquals("area.ECW", layer.getName());
		assertTrue(layer.isVisible());
		assertFalse(f.isActive());

		// The result for the .tif path is not asserted; only the layer count after it and the null
		// path is checked.
		f.setFilePath(dir.newFile("area.tif").getPath());
		f.execute(context);
		f.setFilePath(null);
		assertFalse(f.execute(context));
		assertEquals(before + 1, layers.size());
		assertFalse(f.isActive());
	}

	/** The functionality the file type names. */
	static ServiceReference funcFor(ServiceReference type) throws Exception {
		// For a func-ID of, say, ecw.open the filter reads (ID=ecw.open).
		ServiceReference[] funcs = bc.getServiceReferences(IFunctionality.class.getName(),
				"(ID=" + type.getProperty("func-ID") + ")");
		assertEquals(1, funcs.length);
		return funcs[0];
	}
}
