/*
 * Looks up a provider factory by name in the extension point under getRegistryKey, making a new
 * factory each time, then asks it for parameters or a provider.
 */
package org.solvelin.tools.service.spi;

import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.dynobject.DynObject;
import org.solvelin.tools.extensionpoint.ExtensionPoint;
import org.solvelin.tools.service.ServiceException;

/**
 * Keeps the provider factories in the extension point named by getRegistryKey, one per name.
 * A new factory is made from the registered class for each request.
 */
public abstract class AbstractProviderManager implements ProviderManager {

	public DynObject createServiceParameters(String name) throws ServiceException {
		return getProviderFactory(name).createParameters();
	}

	public Provider createProvider(DynObject parameters, ProviderServices services)
			throws ServiceException {
		// Parameters find their factory through the name of their DynClass, so that name must
		// match the registered name.
		return getProviderFactory(parameters.getDynClass().getName()).create(parameters, services);
	}

	private ProviderFactory getProviderFactory(String name) throws ServiceException {
		ExtensionPoint ep = ToolsLocator.getExtensionPointManager().get(getRegistryKey());
		try {
			// A missing extension point and an unknown name both fall through to the
			// not-registered error with code 0; a failure while creating the factory gives code 1.
			if (ep != null && ep.getNames().contains(name)) {
				return (ProviderFactory) ep.create(name);
			}
		} catch (Exception e) {
			throw new ServiceException("Can't create the provider factory " + name, e,
					"_ProviderFactoryException", 1L);
		}
		throw new ServiceException("No provider registered as " + name + " in "
				+ getRegistryDescription(), null, "_ProviderNotRegisteredException", 0L);
	}

	protected abstract String getRegistryKey();

	protected abstract String getRegistryDescription();
}
