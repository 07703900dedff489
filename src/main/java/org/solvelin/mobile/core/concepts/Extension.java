/*
 * Gathers a bundle's tools and functionalities in two lists, keeping each entry at most once.
 * registerAll publishes each of them as a service through the extension's bundle context.
 * Functionality registrations are kept on the functionalities themselves and tool registrations in
 * a table keyed by tool, so removeTool and removeFunctionality can unregister what they take out.
 * getProps gives the extension's own descriptive attributes, leaving out those not set.
 */
package org.solvelin.mobile.core.concepts;

import java.util.ArrayList;
import java.util.Hashtable;

import org.solvelin.mobile.core.extensions.interfaces.IExtension;
import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.ITool;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * An extension: the tools (tool bars among them) and functionalities of a bundle. registerAll
 * publishes them as services, the functionalities first, because tools look theirs up.
 */
public class Extension implements IExtension {

	private String ID;
	private String name;
	private String version;
	private String provider;
	private String publicationDate;
	private String description;
	private String comments;
	/**
	 * Null under the no-argument constructor until setBundleContext; while null, registerAll
	 * registers nothing.
	 */
	private BundleContext bundleContext;

	/**
	 * The getters return these same lists, so entries added through them skip the duplicate check
	 * of addTool and addFunctionality.
	 */
	private ArrayList tools = new ArrayList();
	private ArrayList functionalities = new ArrayList();

	/**
	 * The registrations of the tools, by tool.
	 */
	private Hashtable toolRegistrations = new Hashtable();

	public Extension() {
	}

	public Extension(String ID, BundleContext bc) {
		this.ID = ID;
		this.bundleContext = bc;
	}

	public Extension(String ID, String name, String version, String provider,
			String publicationDate, String description, String comments,
			BundleContext bc) {
		this(ID, bc);
		this.name = name;
		this.version = version;
		this.provider = provider;
		this.publicationDate = publicationDate;
		this.description = description;
		this.comments = comments;
	}

	public boolean registerAll() {
		if (bundleContext == null) {
			// Returning false before any registration lets ExtensionStoreProvider skip its file
			// types as well.
			return false;
		}
		for (int i = 0; i < functionalities.size(); i++) {
			IFunctionality f = (IFunctionality) functionalities.get(i);
			// Registering again, as in a second registerAll, replaces the registration stored on
			// the functionality with the new one.
			f.setServiceRegistration(bundleContext.registerService(
					IFunctionality.class.getName(), f, f.getProps()));
		}
		for (int i = 0; i < tools.size(); i++) {
			ITool t = (ITool) tools.get(i);
			// put replaces any earlier registration stored for an equal tool.
			toolRegistrations.put(t, bundleContext.registerService(ITool.class
					.getName(), t, t.getProps()));
		}
		return true;
	}

	public boolean addTool(ITool tool) {
		// contains compares with equals; adding the same tool twice returns false and leaves the
		// list unchanged.
		if (tools.contains(tool)) {
			return false;
		}
		return tools.add(tool);
	}

	/**
	 * Takes the tool out, and out of the registry if it was registered.
	 */
	public boolean removeTool(ITool tool) {
		// Gives null for a tool that was never registered, such as one added after registerAll;
		// then nothing is unregistered.
		ServiceRegistration reg = (ServiceRegistration) toolRegistrations
				.remove(tool);
		if (reg != null) {
			reg.unregister();
		}
		// Returns false if the tool was not in the list, even when a registration was unregistered
		// just above.
		return tools.remove(tool);
	}

	public boolean addFunctionality(IFunctionality f) {
		if (functionalities.contains(f)) {
			return false;
		}
		return functionalities.add(f);
	}

	/**
	 * Takes the functionality out, and out of the registry if it was registered.
	 */
	public boolean removeFunctionality(IFunctionality f) {
		if (f.getServiceRegistration() != null) {
			f.getServiceRegistration().unregister();
			// Clearing the registration means a second removal does not call unregister again,
			// which the framework rejects with IllegalStateException.
			f.setServiceRegistration(null);
		}
		return functionalities.remove(f);
	}

	public ArrayList getTools() {
		return tools;
	}

	public ArrayList getFunctionalities() {
		return functionalities;
	}

	public Hashtable getProps() {
		Hashtable props = new Hashtable();
		// Functionality.put leaves out attributes that are null.
		Functionality.put(props, "ID", ID);
		Functionality.put(props, "name", name);
		Functionality.put(props, "version", version);
		Functionality.put(props, "provider", provider);
		Functionality.put(props, "publicationDate", publicationDate);
		Functionality.put(props, "description", description);
		Functionality.put(props, "comments", comments);
		return props;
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

	public String getPublicationDate() {
		return publicationDate;
	}

	public String getDescription() {
		return description;
	}

	public String getComments() {
		return comments;
	}

	public BundleContext getBundleContext() {
		return bundleContext;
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

	public void setPublicationDate(String publicationDate) {
		this.publicationDate = publicationDate;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setBundleContext(BundleContext bundleContext) {
		this.bundleContext = bundleContext;
	}
}
