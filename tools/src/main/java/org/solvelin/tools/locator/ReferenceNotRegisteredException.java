package org.solvelin.tools.locator;

/**
 * Nothing is registered in the locator under the asked name.
 */
public class ReferenceNotRegisteredException extends LocatorException {

	private static final long serialVersionUID = -6281457624517360349L;

	public ReferenceNotRegisteredException(String name, Locator locator) {
		super("No reference registered as " + name + " in " + locator.getLocatorName(), null);
	}
}
