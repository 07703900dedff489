package org.solvelin.location;

/**
 * Receives the fixes and the state changes of a location provider.
 */
public interface LocationListener {

	public void locationUpdated(LocationProvider provider, Location location);

	/**
	 * @param newState LocationProvider.AVAILABLE, TEMPORARILY_UNAVAILABLE or OUT_OF_SERVICE
	 */
	public void providerStateChanged(LocationProvider provider, int newState);
}
