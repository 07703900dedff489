package org.solvelin.tools.service;

/**
 * A service handed out by a manager.
 */
public interface Service {

	public Manager getManager();
}
