package org.solvelin.fmap.dal.exception;

/**
 * No store provider or server explorer is registered under the name asked for.
 */
public class ProviderNotRegisteredException extends DataException {

	private static final long serialVersionUID = -1684312389740927360L;

	public ProviderNotRegisteredException(String name) {
		super("Provider " + name + " not registered", null, "_ProviderNotRegisteredException",
				serialVersionUID);
	}
}
