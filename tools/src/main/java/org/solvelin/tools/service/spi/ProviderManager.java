/*
 * Registers provider factories, hands out the parameters of a named factory, and makes providers
 * from those parameters and the services a service offers them.
 */
package org.solvelin.tools.service.spi;

import org.solvelin.tools.dynobject.DynObject;
import org.solvelin.tools.service.Service;
import org.solvelin.tools.service.ServiceException;

/**
 * Registry of provider factories and maker of their providers.
 */
public interface ProviderManager {

	public void addProviderFactory(ProviderFactory providerFactory);

	public DynObject createServiceParameters(String name) throws ServiceException;

	public Provider createProvider(DynObject parameters, ProviderServices services)
			throws ServiceException;

	public ProviderServices createProviderServices(Service service);
}
