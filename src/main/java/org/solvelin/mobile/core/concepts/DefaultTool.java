/*
 * Holds a tool's descriptive attributes and finds the functionality it runs. Each attribute getter
 * goes through attached and throws SolveLinPropertyNotAttachedException while its field is null.
 * getProps leaves null attributes out of the property table, so the table carries only what was
 * set. getFuncSolved looks the functionality up in the service registry by bundle context and
 * functionality ID, then caches it; setFuncSolved replaces that cache.
 */
package org.solvelin.mobile.core.concepts;

import java.util.Hashtable;

import org.solvelin.mobile.core.exceptions.SolveLinPropertyNotAttachedException;
import org.solvelin.mobile.core.extensions.interfaces.IFunctionality;
import org.solvelin.mobile.core.extensions.interfaces.ITool;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * A tool of a tool bar. It runs the functionality whose ID is its functionality ID, found in the
 * service registry the first time it is asked for, so the functionality may be registered after
 * the tool. Unless set, a tool runs immediately (type 2) and keeps its place (position -1).
 */
public class DefaultTool implements ITool {

	/**
	 * Stays -1 under the no-argument constructor; getProps always publishes it as "position",
	 * since an int is never missing.
	 */
	private int position = -1;
	/**
	 * Subclasses such as SwitcherTool and DefaultToolBar overwrite it in their constructors
	 * through setToolType.
	 */
	private int toolType = RUN_INMEDIATELY_TOOL;
	private String key;
	private String icon;
	private String text;
	private String shortDescription;
	private String toolbarKey;
	private String name;
	private String altText;
	private String comments;
	private String extensionID;
	/**
	 * Filter value for getFuncSolved; while it is null, no lookup is made.
	 */
	private String functionalityID;
	private String functionalityName;
	private String functionalityVersion;
	private String functionalityProvider;
	private String functionalityExtensionID;
	private String functionalityInterfaceID;
	private String functionalityInterfaceName;
	private String functionalityInterfaceVersion;
	/**
	 * Used for the functionality lookup and read through getBundleContext by MainFrame.addTool;
	 * null under the no-argument constructor until setBundleContext.
	 */
	private BundleContext bc;
	/**
	 * Once non-null it is returned with no new lookup, even if the registered service later goes
	 * away.
	 */
	private IFunctionality funcSolved;

	public DefaultTool() {
	}

	public DefaultTool(String key, String shortDescription, String toolBarKey,
			int toolType, String icon, BundleContext bc, int position) {
		// Chains to the six-argument constructor, so the icon is the only extra field set.
		this(key, shortDescription, toolBarKey, toolType, bc, position);
		this.icon = icon;
	}

	/**
	 * Leaves text, name, altText, comments and every functionality attribute null, so their
	 * getters throw until they are set.
	 */
	public DefaultTool(String key, String shortDescription, String toolBarKey,
			int toolType, BundleContext bc, int position) {
		this.key = key;
		this.shortDescription = shortDescription;
		this.toolbarKey = toolBarKey;
		this.toolType = toolType;
		this.bc = bc;
		this.position = position;
	}

	/**
	 * The functionality set, or else the registered one whose ID is the functionality ID; null
	 * while there is none.
	 */
	public IFunctionality getFuncSolved() {
		// If any of the three is missing, the current cache is returned as it is, which may be
		// null.
		if (funcSolved == null && bc != null && functionalityID != null) {
			try {
				// The filter is built by concatenation: functionalityID "zoom" gives "(ID=zoom)".
				// An ID holding characters that break filter syntax ends in the
				// InvalidSyntaxException caught below.
				ServiceReference[] refs = bc.getServiceReferences(
						IFunctionality.class.getName(), "(ID=" + functionalityID + ")");
				// getServiceReferences gives null when nothing matches, so the cache stays null
				// and the next call searches again.
				if (refs != null) {
					// With several matches, the first reference in the returned array is used.
					// getService can give null if the service was unregistered in between, which
					// again leaves the cache null.
					funcSolved = (IFunctionality) bc.getService(refs[0]);
				}
			} catch (InvalidSyntaxException e) {
				// The error is only printed; the method goes on to return the cache unchanged.
				e.printStackTrace();
			}
		}
		return funcSolved;
	}

	public void setFuncSolved(IFunctionality f) {
		// Passing null clears the cache, so the next getFuncSolved looks the functionality up
		// again.
		funcSolved = f;
	}

	/**
	 * The service properties: the attributes that are set, under the names config.xml gives them.
	 */
	public Hashtable getProps() {
		// A new table on each call, so callers may change it freely.
		Hashtable props = new Hashtable();
		// Functionality.put skips null values, because a Hashtable would throw
		// NullPointerException on them.
		Functionality.put(props, "key", key);
		Functionality.put(props, "icon", icon);
		Functionality.put(props, "text", text);
		Functionality.put(props, "shortDesc", shortDescription);
		Functionality.put(props, "name", name);
		Functionality.put(props, "toolbar-key", toolbarKey);
		Functionality.put(props, "extension-ID", extensionID);
		Functionality.put(props, "func-ID", functionalityID);
		Functionality.put(props, "func-name", functionalityName);
		Functionality.put(props, "func-version", functionalityVersion);
		Functionality.put(props, "func-provider", functionalityProvider);
		Functionality.put(props, "func-ext-ID", functionalityExtensionID);
		Functionality.put(props, "func-interface-ID", functionalityInterfaceID);
		Functionality.put(props, "func-interface-name", functionalityInterfaceName);
		// altText and comments are not published, so they can be read only through their getters.
		Functionality.put(props, "func-interface-version", functionalityInterfaceVersion);
		// Boxed because the table holds objects; position and tool type are always present.
		props.put("position", new Integer(position));
		props.put("tool-type", new Integer(toolType));
		return props;
	}

	/**
	 * Returns the value, or throws with the given property name as message: getIcon on a tool
	 * built without an icon throws with message "icon".
	 */
	private static String attached(String value, String property)
			throws SolveLinPropertyNotAttachedException {
		if (value == null) {
			throw new SolveLinPropertyNotAttachedException(property);
		}
		return value;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public String getKey() throws SolveLinPropertyNotAttachedException {
		// MainFrame calls this to place and remove tool bar buttons, so a tool without a key fails
		// there.
		return attached(key, "key");
	}

	public void setKey(String s) {
		key = s;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() throws SolveLinPropertyNotAttachedException {
		return attached(icon, "icon");
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() throws SolveLinPropertyNotAttachedException {
		return attached(text, "text");
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getShortDescription()
			throws SolveLinPropertyNotAttachedException {
		return attached(shortDescription, "shortDesc");
	}

	public void setToolbarKey(String toolbarKey) {
		this.toolbarKey = toolbarKey;
	}

	public String getToolbarKey() throws SolveLinPropertyNotAttachedException {
		return attached(toolbarKey, "toolbar-key");
	}

	public void setToolType(int t) {
		toolType = t;
	}

	public int getToolType() throws SolveLinPropertyNotAttachedException {
		// Never throws, despite the declaration, because an int field always has a value.
		return toolType;
	}

	public void setName(String s) {
		name = s;
	}

	public String getName() throws SolveLinPropertyNotAttachedException {
		return attached(name, "name");
	}

	public void setAltText(String s) {
		altText = s;
	}

	public String getAltText() throws SolveLinPropertyNotAttachedException {
		return attached(altText, "altText");
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getComments() throws SolveLinPropertyNotAttachedException {
		return attached(comments, "comments");
	}

	public void setExtensionID(String extensionID) {
		this.extensionID = extensionID;
	}

	public String getExtensionID() throws SolveLinPropertyNotAttachedException {
		return attached(extensionID, "extension-ID");
	}

	public void setFunctionalityID(String functionalityID) {
		this.functionalityID = functionalityID;
	}

	public String getFunctionalityID()
			throws SolveLinPropertyNotAttachedException {
		// DefaultToolBar overrides this and falls back to the key when this throws.
		return attached(functionalityID, "func-ID");
	}

	public void setFunctionalityName(String funcName) {
		functionalityName = funcName;
	}

	public String getFunctionalityName()
			throws SolveLinPropertyNotAttachedException {
		return attached(functionalityName, "func-name");
	}

	public void setFunctionalityVersion(String funcVersion) {
		functionalityVersion = funcVersion;
	}

	public String getFunctionalityVersion()
			throws SolveLinPropertyNotAttachedException {
		return attached(functionalityVersion, "func-version");
	}

	public void setFunctionalityProvider(String funcProvider) {
		functionalityProvider = funcProvider;
	}

	public String getFunctionalityProvider()
			throws SolveLinPropertyNotAttachedException {
		return attached(functionalityProvider, "func-provider");
	}

	public void setFunctionalityExtensionID(String extId) {
		functionalityExtensionID = extId;
	}

	public String getFunctionalityExtensionID()
			throws SolveLinPropertyNotAttachedException {
		return attached(functionalityExtensionID, "func-ext-ID");
	}

	public void setFunctionalityInterfaceID(String intId) {
		functionalityInterfaceID = intId;
	}

	public String getFunctionalityInterfaceID()
			throws SolveLinPropertyNotAttachedException {
		return attached(functionalityInterfaceID, "func-interface-ID");
	}

	public void setFunctionalityInterfaceName(String intName) {
		functionalityInterfaceName = intName;
	}

	public String getFunctionalityInterfaceName()
			throws SolveLinPropertyNotAttachedException {
		return attached(functionalityInterfaceName, "func-interface-name");
	}

	public void setFunctionalityInterfaceVersion(String intVersion) {
		functionalityInterfaceVersion = intVersion;
	}

	public String getFunctionalityInterfaceVersion()
			throws SolveLinPropertyNotAttachedException {
		return attached(functionalityInterfaceVersion, "func-interface-version");
	}

	public void setBundleContext(BundleContext bc) {
		// Does not clear the cached functionality, so one resolved through the old context is
		// still returned.
		this.bc = bc;
	}

	public BundleContext getBundleContext() {
		return bc;
	}
}
