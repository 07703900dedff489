/*
 * Runs the core extension framework inside an OSGi framework that is started once per class in a
 * temporary folder. A bundle installed from an XML config has its activator register the declared
 * functionalities, tool bar and tools as services, whose properties and resolved links are then
 * checked. The other tests cover a functionality's start and stop notifications, a tool finding
 * its functionality late, the extension manager handing tool services to a toolbar host, and the
 * tool pool keeping a single exclusive tool active. All tests share one bundle context, so each
 * test unregisters the services it adds.
 */
package org.solvelin.mobile.core.concepts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.ITool;
import org.solvelin.mobile.core.extensions.interfaces.IgvSIGMobileToolbar;
import org.solvelin.mobile.tool.ToolPool;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.launch.Framework;

public class CoreFrameworkTest {

	/**
	 * As a class rule it wraps the start and stop methods, so the folder exists before the
	 * framework starts in it and is deleted only after the framework stops.
	 */
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	static Framework fw;

	static BundleContext bc;

	@BeforeClass
	public static void startFramework() throws Exception {
		fw = TestFramework.start(dir.getRoot());
		bc = fw.getBundleContext();
	}

	@AfterClass
	public static void stopFramework() throws Exception {
		fw.stop();
		// Stopping is asynchronous, so this waits up to five seconds for the framework to finish.
		fw.waitForStop(5000);
	}

	/**
	 * Declares one extension, tool bar TB, tools T1 and T2 on TB, and functionalities F1 and F2.
	 * T2 has an empty position and no tool type, and F1 subscribes to mouse event types 4 and 1.
	 */
	static final String CONFIG = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
			+ "<bundle-config><extensions>\n"
			+ "<extension class-name=\"org.solvelin.mobile.core.concepts.RecordingExtension\" ID=\"test.ext\""
			+ " name=\"Test\" version=\"1.0\" provider=\"tests\" publicationDate=\"20261217\""
			+ " description=\"An extension for the tests\" comments=\"none\"/>\n"
			+ "<tool-bars><tool-bar class-name=\"org.solvelin.mobile.core.concepts.DefaultToolBar\""
			+ " key=\"TB\" icon=\"tb\" shortDesc=\"A tool bar\"/></tool-bars>\n"
			+ "<tools><tool class-name=\"org.solvelin.mobile.core.concepts.DefaultExclusiveTool\""
			+ " key=\"T1\" toolbar-key=\"TB\" func-ID=\"F1\" position=\"2\" tool-type=\"0\" icon=\"t1\"/>\n"
			+ "<tool class-name=\"org.solvelin.mobile.core.concepts.DefaultTool\""
			+ " key=\"T2\" toolbar-key=\"TB\" func-ID=\"F2\" position=\"\"/></tools>\n"
			+ "<functionalities>\n"
			+ "<functionality class-name=\"org.solvelin.mobile.core.concepts.RecordingFunctionality\""
			+ " ID=\"F1\" name=\"one\" version=\"1.0\" interface-ID=\"i1\" description=\"First\">\n"
			+ "<event-subscriptions><mouse-event-subscription type=\"4\"/>"
			+ "<mouse-event-subscription type=\"1\"/></event-subscriptions></functionality>\n"
			+ "<functionality class-name=\"org.solvelin.mobile.core.concepts.RecordingFunctionality\" ID=\"F2\"/>\n"
			+ "</functionalities></extensions></bundle-config>\n";

	@Test
	public void baseActivatorRegistersWhatConfigDeclares() throws Exception {
		final Vector order = new Vector();
		// Records the first objectClass of each service registered while the bundle installs. It
		// is removed right after, so the order holds only the activator's registrations, which
		// must all happen before install returns.
		ServiceListener l = new ServiceListener() {
			public void serviceChanged(ServiceEvent e) {
				if (e.getType() == ServiceEvent.REGISTERED) {
					order.add(((String[]) e.getServiceReference().getProperty("objectClass"))[0]);
				}
			}
		};
		bc.addServiceListener(l);
		TestFramework.install(bc, dir.getRoot(), "test.config",
				ConfigActivator.class.getName(), CONFIG);
		bc.removeServiceListener(l);

		// Holds the extension object built from the class named in CONFIG, read through that
		// class's static field.
		RecordingExtension ext = RecordingExtension.last;
		assertEquals("test.ext", ext.getID());
		assertEquals("20261217", ext.getPublicationDate());
		assertEquals("An extension for the tests", ext.getDescription());
		assertEquals("none", ext.getComments());
		// functionalities first, then the tool bar and the tools
		assertEquals(Arrays.asList(new String[] { IFunctionality.class.getName(),
				IFunctionality.class.getName(), ITool.class.getName(),
				ITool.class.getName(), ITool.class.getName() }), order);

		// The (ID=F1) filter and the name property show that config attributes become service
		// properties.
		ServiceReference[] refs = bc.getServiceReferences(IFunctionality.class.getName(), "(ID=F1)");
		IFunctionality f1 = (IFunctionality) bc.getService(refs[0]);
		assertEquals("one", refs[0].getProperty("name"));
		assertEquals("i1", f1.getInterfaceID());
		assertEquals("First", f1.getDescription());
		assertEquals(2, f1.getMouseEventsSubscriptions().size());
		assertTrue(f1.getMouseEventsSubscriptions().contains(new Integer(4)));

		refs = bc.getServiceReferences(ITool.class.getName(), "(key=T1)");
		ITool t1 = (ITool) bc.getService(refs[0]);
		assertEquals("TB", refs[0].getProperty("toolbar-key"));
		assertEquals(2, t1.getPosition());
		assertEquals(ITool.EXCLUSIVE_TOOL, t1.getToolType());
		// T1's func-ID resolves to the same service object that is registered under ID F1.
		assertSame(f1, t1.getFuncSolved());

		refs = bc.getServiceReferences(ITool.class.getName(), "(key=T2)");
		ITool t2 = (ITool) bc.getService(refs[0]);
		// The empty position attribute gives -1, and the missing tool-type gives a run-immediately
		// tool.
		assertEquals(-1, t2.getPosition());
		assertEquals(ITool.RUN_INMEDIATELY_TOOL, t2.getToolType());

		// The tool bar is registered as an ITool too, which is the third ITool in the order above.
		// Its functionality ID equals its key.
		refs = bc.getServiceReferences(ITool.class.getName(), "(key=TB)");
		ITool tb = (ITool) bc.getService(refs[0]);
		assertEquals(ITool.EXCLUSIVE_TOOL, tb.getToolType());
		assertEquals("TB", tb.getFunctionalityID());
	}

	@Test
	public void executeAndStopNotifyOnce() {
		RecordingFunctionality f = new RecordingFunctionality();
		// The observer is added twice, and stop is called twice below. The expected list still
		// holds each notification once.
		f.addObserver(f);
		f.addObserver(f);
		f.addMouseEventSubscription(4);
		// Mouse listening turns on only once execute runs, not when the subscription is added.
		assertFalse(f.getListenToMouseEvents());
		assertTrue(f.execute(null));
		assertTrue(f.isActive());
		assertTrue(f.getListenToMouseEvents());
		f.stop();
		f.stop();
		assertFalse(f.isActive());
		assertEquals(Arrays.asList(new String[] { "taskInited", "configure",
				"execution", "taskFinished" }), f.calls);
	}

	@Test
	public void toolFindsFunctionalityRegisteredAfterIt() {
		DefaultTool tool = new DefaultTool("late", "", "TB", ITool.EXCLUSIVE_TOOL, bc, 0);
		// No LATE functionality exists yet, so nothing resolves. After registration the same call
		// finds it, so resolution is not fixed when the tool is built.
		tool.setFunctionalityID("LATE");
		assertNull(tool.getFuncSolved());
		RecordingFunctionality f = new RecordingFunctionality();
		f.setID("LATE");
		ServiceRegistration reg = bc.registerService(IFunctionality.class.getName(), f, f.getProps());
		assertSame(f, tool.getFuncSolved());
		reg.unregister();
	}

	@Test
	public void extensionManagerHandsToolsToTheHost() {
		final Vector added = new Vector();
		final Vector removed = new Vector();
		IgvSIGMobileToolbar host = new IgvSIGMobileToolbar() {
			public void addTool(ITool tool) {
				added.add(tool);
			}

			public void removeTool(ITool tool) {
				removed.add(tool);
			}
		};
		ServiceRegistration hostReg = bc.registerService(IgvSIGMobileToolbar.class.getName(), host, null);
		ExtensionManager manager = new ExtensionManager("pid", new Class[] { ITool.class }, bc);
		// Clears any tools the new manager forwarded from services already registered, so only
		// this test's tool is counted.
		added.clear();
		DefaultTool tool = new DefaultTool();
		ServiceRegistration reg = bc.registerService(ITool.class.getName(), tool, tool.getProps());
		assertEquals(Arrays.asList(new Object[] { tool }), added);
		reg.unregister();
		assertEquals(Arrays.asList(new Object[] { tool }), removed);
		// Closing the manager and the host keeps later registrations from reaching this host.
		manager.closeConection();
		hostReg.unregister();
	}

	@Test
	public void toolPoolKeepsOneExclusiveToolActive() {
		ToolPool pool = new ToolPool();
		RecordingFunctionality[] funcs = new RecordingFunctionality[3];
		int[] types = { ITool.EXCLUSIVE_TOOL, ITool.EXCLUSIVE_TOOL, ITool.RUN_INMEDIATELY_TOOL };
		for (int i = 0; i < 3; i++) {
			funcs[i] = new RecordingFunctionality();
			funcs[i].setID("P" + i);
			// No bundle context is given, because each functionality is set directly below instead
			// of being looked up.
			DefaultTool t = new DefaultTool("P" + i, "", "TB", types[i], null, i);
			t.setFunctionalityID("P" + i);
			t.setFuncSolved(funcs[i]);
			pool.addTool(t);
		}
		funcs[0].execute(null);
		// Executing the second exclusive tool's functionality stops the first one.
		funcs[1].execute(null);
		assertFalse(funcs[0].isActive());
		assertTrue(funcs[1].isActive());
		// A run-immediately tool does not stay active and leaves the active exclusive tool
		// running.
		funcs[2].execute(null);
		assertFalse(funcs[2].isActive());
		assertTrue(funcs[1].isActive());
	}
}
