package org.solvelin.fmap.mapcontext;

import java.util.EventObject;

/**
 * The extent of the source ViewPort has changed.
 */
public class ExtentEvent extends EventObject {

	public ExtentEvent(ViewPort source) {
		super(source);
	}
}
