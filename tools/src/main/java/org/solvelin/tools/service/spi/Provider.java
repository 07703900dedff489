package org.solvelin.tools.service.spi;

/**
 * The implementation behind a service, made by a provider factory.
 */
public interface Provider {
}
