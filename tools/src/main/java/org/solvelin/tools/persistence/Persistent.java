package org.solvelin.tools.persistence;

/**
 * An object the PersistenceManager can save: it writes its values into a state and reads them
 * back from one.
 */
public interface Persistent {

	public void saveToState(PersistentState state);

	public void loadFromState(PersistentState state);
}
