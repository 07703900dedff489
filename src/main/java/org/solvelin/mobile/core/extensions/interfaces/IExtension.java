/*
 * Describes an extension: descriptive metadata strings, the OSGi BundleContext it works with, and
 * two collections, one of ITool and one of IFunctionality objects. Items are added or removed one
 * at a time, each call returning a boolean, and registerAll acts on the whole extension with a
 * boolean result.
 */
package org.solvelin.mobile.core.extensions.interfaces;

import java.util.ArrayList;
import java.util.Hashtable;

import org.osgi.framework.BundleContext;

public interface IExtension {
	public String getID();

	public String getName();

	public String getVersion();

	public String getProvider();

	public String getPublicationDate();

	public String getDescription();

	public String getComments();

	/**
	 * The context is supplied from outside through setBundleContext.
	 */
	public BundleContext getBundleContext();

	public void setID(String ID);

	public void setName(String name);

	public void setVersion(String version);

	public void setProvider(String provider);

	public void setPublicationDate(String publicationDate);

	public void setDescription(String description);

	public void setComments(String comments);

	public void setBundleContext(BundleContext bundleContext);

	public Hashtable getProps();
	
	public boolean addTool(ITool tool);
	
	public boolean removeTool(ITool tool);
	
	public boolean addFunctionality(IFunctionality tool);
	
	public boolean removeFunctionality(IFunctionality tool);
	
	/**
	 * Both getters return raw ArrayLists, so callers cast each element to ITool or IFunctionality.
	 */
	public ArrayList getTools();
	
	public ArrayList getFunctionalities();
	
	public boolean registerAll();
	
}
