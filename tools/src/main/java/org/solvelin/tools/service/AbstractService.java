package org.solvelin.tools.service;

import org.solvelin.tools.service.spi.ProviderManager;

/**
 * A service that reaches its providers through its manager's provider manager.
 */
public abstract class AbstractService implements Service {

	protected abstract ProviderManager getProviderManager();
}
