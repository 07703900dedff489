package org.solvelin.tools.persistence;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Takes the state of Persistent objects and writes states to streams and reads them back, as
 * lines of name=value (java.util.Properties).
 */
public class PersistenceManager {

	/**
	 * The classes registered for persistence, by the name they are registered under.
	 */
	private Hashtable definitions = new Hashtable();

	public void addDefinition(String name, Class theClass) {
		definitions.put(name, theClass);
	}

	/**
	 * The class registered under that name, or null.
	 */
	public Object getDefinition(String name) {
		return definitions.get(name);
	}

	/**
	 * The state of obj, which must be Persistent.
	 */
	public PersistentState getState(Object obj) {
		PersistentState state = new PersistentState();
		((Persistent) obj).saveToState(state);
		return state;
	}

	public void saveState(PersistentState state, OutputStream out) throws IOException {
		state.values.store(out, null);
	}

	public PersistentState loadState(InputStream in) throws IOException {
		PersistentState state = new PersistentState();
		state.values.load(in);
		return state;
	}
}
