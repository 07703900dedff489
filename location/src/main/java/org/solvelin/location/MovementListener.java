package org.solvelin.location;

/**
 * Receives the fixes that pass a provider's movement filter, and those it drops.
 */
public interface MovementListener {

	public void movingLocation(Location location);

	/**
	 * @param reason 0 no valid position, 1 closer than the filter's distance, 2 slower than
	 *            its speed
	 */
	public void discardedLocation(Location location, int reason);
}
