package org.solvelin.tools.service.spi;

import org.solvelin.tools.dynobject.DynObject;
import org.solvelin.tools.service.ServiceException;

/**
 * Makes the providers of one kind. Its name is the name of the parameters' class, so the
 * parameters lead back to the factory.
 */
public interface ProviderFactory {

	public Provider create(DynObject parameters, ProviderServices services)
			throws ServiceException;

	public DynObject createParameters();

	public String getName();

	public void initialize();
}
