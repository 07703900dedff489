package org.solvelin.fmap.dal;

import org.solvelin.fmap.dal.exception.ValidateDataParametersException;

/**
 * What a store provider or a server explorer needs to open its data, such as a server's URL.
 */
public interface DataParameters {

	/**
	 * The name the provider or explorer these parameters are for is registered under.
	 */
	public String getProviderName();

	/**
	 * Throws when a value the provider needs is missing.
	 */
	public void validate() throws ValidateDataParametersException;
}
