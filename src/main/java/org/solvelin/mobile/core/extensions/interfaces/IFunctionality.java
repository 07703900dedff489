/*
 * Describes a runnable unit of behaviour: as an ITask it runs on a thread and reports to
 * TaskStatusListeners. It carries its own identity plus the extension and interface identity that
 * ITool mirrors in its functionality fields. Mouse handling is opt-in: getListenToMouseEvents says
 * whether it listens, subscriptions are kept as int event codes, and onNewMouseEventListened
 * receives each ISolveLinMouseEvent. The OSGi ServiceRegistration is stored through a getter and
 * setter pair.
 */
package org.solvelin.mobile.core.extensions.interfaces;

import java.util.HashSet;
import java.util.Hashtable;

import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

public interface IFunctionality extends ITask {

	/**
	 * Both execute and execution take the caller's ServiceReference and report success as a
	 * boolean.
	 */
	public boolean execute(ServiceReference mySR);

	public boolean execution(ServiceReference mySR);

	public String getID();

	public String getName();

	public String getVersion();

	public String getProvider();

	public String getExtensionID();

	public String getInterfaceID();

	public String getInterfaceName();

	public String getInterfaceVersion();

	public String getDescription();

	public String getComments();

	public BundleContext getBundleContext();

	public void setID(String ID);

	public void setName(String name);

	public void setVersion(String version);

	public void setProvider(String provider);

	public void setExtensionID(String extensionID);

	public void setInterfaceID(String interfaceID);

	public void setInterfaceName(String interfaceName);

	public void setInterfaceVersion(String interfaceVersion);

	public void setDescription(String description);

	public void setComments(String comments);

	public void setBundleContext(BundleContext bundleContext);

	public Hashtable getProps();

	public boolean getListenToMouseEvents();

	public void onNewMouseEventListened(ISolveLinMouseEvent me);

	abstract public ServiceRegistration getServiceRegistration();

	abstract public void setServiceRegistration(
			ServiceRegistration serviceRegistration);

	/**
	 * The references arrive as an untyped Object array.
	 */
	public void registerAsEventConsumer(Object[] refs);

	public abstract void configure();

	public void addMouseEventSubscription(int mouseEvent);

	/**
	 * The result is a HashSet, so a given event code appears in it at most once.
	 */
	public HashSet getMouseEventsSubscriptions();

}
