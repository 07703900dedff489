package org.solvelin.mobile.core.concepts;

/**
 * An extension for the tests that keeps the last one registered.
 */
public class RecordingExtension extends Extension {

	public static RecordingExtension last;

	public boolean registerAll() {
		last = this;
		return super.registerAll();
	}
}
