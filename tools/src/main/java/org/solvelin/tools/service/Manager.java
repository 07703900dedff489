package org.solvelin.tools.service;

import org.solvelin.tools.dynobject.DynObject;

/**
 * Hands out services built from their parameters.
 */
public interface Manager {

	public Service getService(DynObject parameters) throws ServiceException;
}
