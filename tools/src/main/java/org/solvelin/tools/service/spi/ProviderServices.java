package org.solvelin.tools.service.spi;

/**
 * What a service offers back to its provider.
 */
public interface ProviderServices {
}
