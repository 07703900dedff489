/*
 * Sensor library hook: initialization does nothing, and post-initialization checks that
 * SensorLocator can supply a SensorManager, failing otherwise.
 */
package org.solvelin.mobile.sensor;

import org.solvelin.tools.library.AbstractLibrary;
import org.solvelin.tools.library.LibraryException;
import org.solvelin.tools.locator.ReferenceNotRegisteredException;

public class SensorLibrary extends AbstractLibrary {

	/*
	 * (non-Javadoc) @see
	 * org.solvelin.tools.library.AbstractLibrary#doInitialize()
	 */
	protected void doInitialize() throws LibraryException {
	}

	/*
	 * (non-Javadoc) @see
	 * org.solvelin.tools.library.AbstractLibrary#doPostInitialize()
	 */
	protected void doPostInitialize() throws LibraryException {
		SensorManager manager = SensorLocator.getManager();
		// A null result stops post-initialization with an exception that carries the manager key
		// and the locator instance.
		if (manager == null) {
			throw new ReferenceNotRegisteredException(SensorLocator.MANAGER_NAME, SensorLocator.getInstance());
		}
	}

}
