/*
 * Base for functionalities: it keeps descriptive attributes that getProps publishes, an active
 * flag, observers told on start and stop, and the mouse event kinds it subscribes to. execute
 * records the context service reference, sets active and tells the observers before calling
 * configure and then execution; stop clears the flag and tells them once. Mouse events reach
 * onNewMouseEventListened through updated only while it is active and has at least one
 * subscription. getMapControl relies on an earlier execute having set the reference.
 */
package org.solvelin.mobile.core.concepts;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.core.interfaces.ISolveLinContext;
import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;
import org.solvelin.mobile.core.interfaces.TaskStatusListener;
import org.solvelin.mobile.ui.awt.mapcontrol.MapControl;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.wireadmin.Wire;

/**
 * Base of every functionality. A tool starts it by running it on the work queue: execute notifies
 * the observers, configures it and calls execution. It stays active until stop.
 */
public abstract class Functionality implements IFunctionality {

	private String ID;
	private String name;
	private String version;
	private String provider;
	private String extensionID;
	private String interfaceID;
	private String interfaceName;
	private String interfaceVersion;
	private String description;
	private String comments;

	/**
	 * Protected so subclasses can reach services; run and getMapControl dereference it, so it must
	 * be set first, by the constructor or setBundleContext.
	 */
	protected BundleContext bc;

	/**
	 * The ISolveLinContext service reference given to the last execute.
	 */
	protected ServiceReference solveLinMobileRef;

	/**
	 * Set in execute before configure, and only stop clears it; the result of execution does not
	 * change it.
	 */
	private boolean active = false;
	/**
	 * Copied with toArray before each notification, so an observer may add or remove observers
	 * while being told.
	 */
	private Vector observers = new Vector();
	/**
	 * Holds the subscribed kinds as Integer objects; being a set, a kind added twice is kept once.
	 */
	private HashSet mouseEventsSubscriptions = new HashSet();
	/**
	 * Set by whoever registers the functionality, such as Extension.registerAll or
	 * MainFrame.addTool, and cleared by Extension.removeFunctionality.
	 */
	private ServiceRegistration serviceRegistration;

	public Functionality() {
	}

	public Functionality(String ID, BundleContext bc) {
		this.ID = ID;
		this.bc = bc;
	}

	public Functionality(String ID, String name, String version,
			String provider, String extensionID, String interfaceID,
			String interfaceName, String interfaceVersion, String description,
			String comments, BundleContext bc) {
		this(ID, bc);
		this.name = name;
		this.version = version;
		this.provider = provider;
		this.extensionID = extensionID;
		this.interfaceID = interfaceID;
		this.interfaceName = interfaceName;
		this.interfaceVersion = interfaceVersion;
		this.description = description;
		this.comments = comments;
	}

	/**
	 * Runs the functionality with the program's context service.
	 */
	public void run() {
		// Without a registered context service the reference is null, and execute still runs with
		// it.
		execute(bc.getServiceReference(ISolveLinContext.class.getName()));
	}

	public boolean execute(ServiceReference mySR) {
		// Stored first so that configure and execution can already use getMapControl.
		solveLinMobileRef = mySR;
		active = true;
		Object[] obs = observers.toArray();
		for (int i = 0; i < obs.length; i++) {
			((TaskStatusListener) obs[i]).taskInited(this);
		}
		// configure runs after the observers are told and before execution, on every execute.
		configure();
		// execute never calls stop, so the functionality stays active until it is stopped.
		return execution(mySR);
	}

	public abstract boolean execution(ServiceReference mySR);

	public abstract void configure();

	public abstract void onNewMouseEventListened(ISolveLinMouseEvent me);

	/**
	 * Ends the functionality and tells the observers; a second stop does nothing.
	 */
	public void stop() {
		// Makes taskFinished go out once per activation.
		if (!active) {
			return;
		}
		active = false;
		Object[] obs = observers.toArray();
		for (int i = 0; i < obs.length; i++) {
			((TaskStatusListener) obs[i]).taskFinished(this);
		}
	}

	public boolean isActive() {
		return active;
	}

	public TaskStatusListener addObserver(TaskStatusListener observer) {
		// contains compares with equals, so an observer added twice is notified once.
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
		// Returns the argument whether or not it was added.
		return observer;
	}

	public TaskStatusListener removeObserver(TaskStatusListener observer) {
		observers.remove(observer);
		return observer;
	}

	public void removeAllObservers() {
		observers.clear();
	}

	public boolean getListenToMouseEvents() {
		// False while inactive even with subscriptions; true does not tell which kinds are
		// subscribed.
		return active && !mouseEventsSubscriptions.isEmpty();
	}

	public void addMouseEventSubscription(int mouseEvent) {
		mouseEventsSubscriptions.add(new Integer(mouseEvent));
	}

	public HashSet getMouseEventsSubscriptions() {
		// The live set, not a copy; changes to it affect getListenToMouseEvents.
		return mouseEventsSubscriptions;
	}

	/**
	 * Mouse events are handed in by the program's map events dispatcher, so no wires are needed.
	 */
	public void registerAsEventConsumer(Object[] refs) {
	}

	/**
	 * Wire Admin consumer side: a mouse event sent over a wire is treated as a listened one.
	 */
	public void updated(Wire wire, Object value) {
		// instanceof is false for null, so null values are ignored; the event's kind is not
		// checked against the subscriptions here.
		if (value instanceof ISolveLinMouseEvent && getListenToMouseEvents()) {
			onNewMouseEventListened((ISolveLinMouseEvent) value);
		}
	}

	public void producersConnected(Wire[] wires) {
	}

	/**
	 * The service properties: the attributes that are set, under the names config.xml gives them.
	 */
	public Hashtable getProps() {
		// comments is not published; Functionality.put leaves out null attributes.
		Hashtable props = new Hashtable();
		put(props, "ID", ID);
		put(props, "name", name);
		put(props, "version", version);
		put(props, "provider", provider);
		put(props, "extension-ID", extensionID);
		put(props, "interface-ID", interfaceID);
		put(props, "interface-name", interfaceName);
		put(props, "interface-version", interfaceVersion);
		put(props, "description", description);
		return props;
	}

	/**
	 * Package-private and shared with DefaultTool and Extension; a null value would make
	 * Hashtable.put throw NullPointerException, so it is skipped.
	 */
	static void put(Hashtable props, String key, Object value) {
		if (value != null) {
			props.put(key, value);
		}
	}

	public ServiceRegistration getServiceRegistration() {
		return serviceRegistration;
	}

	public void setServiceRegistration(ServiceRegistration serviceRegistration) {
		this.serviceRegistration = serviceRegistration;
	}

	public String getID() {
		return ID;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getProvider() {
		return provider;
	}

	public String getExtensionID() {
		return extensionID;
	}

	public String getInterfaceID() {
		return interfaceID;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public String getInterfaceVersion() {
		return interfaceVersion;
	}

	public String getDescription() {
		return description;
	}

	public String getComments() {
		return comments;
	}

	public BundleContext getBundleContext() {
		return bc;
	}

	/**
	 * The program's map control, reached through the context service given to execute.
	 */
	public MapControl getMapControl() {
		// Fetches the context service on each call; before any execute, solveLinMobileRef is null.
		return (MapControl) ((ISolveLinContext) bc.getService(solveLinMobileRef)).getMapControl();
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setExtensionID(String extensionID) {
		this.extensionID = extensionID;
	}

	public void setInterfaceID(String interfaceID) {
		this.interfaceID = interfaceID;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public void setInterfaceVersion(String interfaceVersion) {
		this.interfaceVersion = interfaceVersion;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setBundleContext(BundleContext bundleContext) {
		// Does not change solveLinMobileRef, which still points to the service from the last
		// execute.
		this.bc = bundleContext;
	}
}
