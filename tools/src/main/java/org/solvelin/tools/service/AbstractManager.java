package org.solvelin.tools.service;

import org.solvelin.tools.service.spi.ProviderManager;

/**
 * A manager whose services are backed by the providers of one provider manager.
 */
public abstract class AbstractManager implements Manager {

	private ProviderManager providerManager;

	protected AbstractManager(ProviderManager providerManager) {
		this.providerManager = providerManager;
	}

	public ProviderManager getProviderManager() {
		return providerManager;
	}
}
