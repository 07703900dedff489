package org.solvelin.tools.service.spi;

/**
 * Base of the provider services; it offers nothing of its own.
 */
public class AbstractProviderServices implements ProviderServices {
}
