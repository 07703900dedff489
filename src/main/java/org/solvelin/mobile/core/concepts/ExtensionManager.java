package org.solvelin.mobile.core.concepts;

import org.solvelin.mobile.core.extensions.interfaces.IExtensionManager;
import org.solvelin.mobile.core.extensions.interfaces.ITool;
import org.solvelin.mobile.core.extensions.interfaces.IToolEnvelope;
import org.solvelin.mobile.core.extensions.interfaces.IgvSIGMobileToolbar;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceReference;
import org.osgi.service.wireadmin.Consumer;
import org.osgi.service.wireadmin.Wire;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * Hands every tool registered in the framework to the program's tool bar host, and takes it back
 * when it is unregistered. The tools are followed with a service tracker; the Wire Admin consumer
 * side (its PID and flavors are those of the constructor) takes the same tools in envelopes.
 */
public class ExtensionManager implements IExtensionManager, Consumer,
		ServiceTrackerCustomizer {

	private BundleContext bc;

	private ServiceTracker tracker;

	public ExtensionManager(String pid, Class[] flavors, BundleContext bc) {
		this.bc = bc;
		tracker = new ServiceTracker(bc, ITool.class.getName(), this);
		tracker.open();
	}

	private IgvSIGMobileToolbar getHost() {
		ServiceReference ref = bc.getServiceReference(IgvSIGMobileToolbar.class
				.getName());
		if (ref == null) {
			return null;
		}
		return (IgvSIGMobileToolbar) bc.getService(ref);
	}

	public Object addingService(ServiceReference reference) {
		ITool tool = (ITool) bc.getService(reference);
		IgvSIGMobileToolbar host = getHost();
		if (host != null) {
			host.addTool(tool);
		}
		return tool;
	}

	public void modifiedService(ServiceReference reference, Object service) {
	}

	public void removedService(ServiceReference reference, Object service) {
		IgvSIGMobileToolbar host = getHost();
		if (host != null) {
			host.removeTool((ITool) service);
		}
		bc.ungetService(reference);
	}

	public void updated(Wire wire, Object value) {
		IgvSIGMobileToolbar host = getHost();
		if (host == null || !(value instanceof IToolEnvelope)) {
			return;
		}
		IToolEnvelope env = (IToolEnvelope) value;
		if (env.getServiceEvent() == ServiceEvent.REGISTERED) {
			host.addTool((ITool) env.getValue());
		} else if (env.getServiceEvent() == ServiceEvent.UNREGISTERING) {
			host.removeTool((ITool) env.getValue());
		}
	}

	public void producersConnected(Wire[] wires) {
	}

	/**
	 * Stops following the tools; the host gives back those it holds.
	 */
	public void closeConection() {
		tracker.close();
	}
}
