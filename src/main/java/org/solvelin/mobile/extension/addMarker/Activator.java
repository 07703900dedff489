package org.solvelin.mobile.extension.addMarker;

import org.solvelin.mobile.core.auxfunctions.ShowMessage;
import org.solvelin.mobile.core.concepts.DefaultToolBar;
import org.solvelin.mobile.core.extensions.interfaces.ITool;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.zaval.lw.event.LwMouseEvent;

public class Activator implements BundleActivator {
	/**
	 * Builds the extension, its functionality and its tool, links them to each other by ID, and
	 * registers them only after every part has been attached.
	 */
	public void start(BundleContext context) throws Exception {
		ShowMessage.Show("(AddMarker) Starting...",true);
		// Create an extension object
		AddMarkerExtension ext = new AddMarkerExtension(
				"es.prodevelop.solvelin.extension.AddMarker.1.0.0", context);
		// Assign their attributes
		ext.setName("es.prodevelop.solvelin.extension.addMarker");
		ext.setProvider("es.prodevelop");
		ext.setVersion("1.0.0");
		ext.setPublicationDate("20090326");
		
		// create a functionality object
		AddMarkerFunc func = new AddMarkerFunc(
				"es.prodevelop.solvelin.extension.addMarker.1.0.0.functionality",context);
		// Ties the functionality to its extension through the extension's ID and reuses the
		// extension's provider.
		func.setExtensionID(ext.getID());
		func.setName("addMarker");
		func.setProvider(ext.getProvider());
		func.setVersion("1.0.0");
		// This functionality implements an interface (this is optional, 
		//the functionality could implement more than one interface)
		func.setInterfaceID("es.prodevelop.solvelin.extension.addMarker.interface");
		func.setInterfaceName("addMarker.interface");
		func.setInterfaceVersion("1.0.0");
		//We need to subscribe to mouse events
		func.addMouseEventSubscription(LwMouseEvent.MOUSE_RELEASED);
		//add it to the extension
		ext.addFunctionality(func);
		
		AddMarkerTool tool = new AddMarkerTool("AddMarker", "AddMarker_DESC","SAMPLE", ITool.EXCLUSIVE_TOOL, "mytool", context,1);
		tool.setName("AddMarker");
		tool.setExtensionID(ext.getID());
		// The tool finds its functionality by ID, name and version, so these must match the values
		// set on func above.
		tool.setFunctionalityID(func.getID());
		tool.setFunctionalityName(func.getName());
		tool.setFunctionalityVersion(func.getVersion());	
		ext.addTool(tool);

		// the tool bar the tool names, so that the tool can be reached
		DefaultToolBar bar = new DefaultToolBar();
		bar.setKey("SAMPLE");
		bar.setIcon("sample");
		bar.setBundleContext(context);
		ext.addTool(bar);
		
		//Launch registration
		ext.registerAll();		
	}

	public void stop(BundleContext context) throws Exception {
		ShowMessage.Show("(AddMarker) Stoping...",true);
	}
}
