package org.solvelin.tools.persistence;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import org.solvelin.tools.dynobject.DynStruct;

/**
 * Takes the state of Persistent objects and writes states to streams and reads them back, as
 * lines of name=value (java.util.Properties).
 */
public class PersistenceManager {

	/* DynStruct by name */
	private Hashtable definitions = new Hashtable();

	/**
	 * Defines the fields that the objects of theClass save, under a name; the fields are added to
	 * the definition returned. The namespace and the URL of a definition may be null.
	 */
	public DynStruct addDefinition(Class theClass, String name, String description, String namespace,
			String url) {
		DynStruct definition = new DynStruct(name, description);
		definitions.put(name, definition);
		return definition;
	}

	/**
	 * The definition registered under that name, or null.
	 */
	public DynStruct getDefinition(String name) {
		return (DynStruct) definitions.get(name);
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
