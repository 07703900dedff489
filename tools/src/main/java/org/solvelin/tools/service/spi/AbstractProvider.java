package org.solvelin.tools.service.spi;

/**
 * A provider keeps the services of the service that uses it.
 */
public abstract class AbstractProvider implements Provider {

	protected ProviderServices providerServices;

	protected AbstractProvider(ProviderServices providerServices) {
		this.providerServices = providerServices;
	}
}
