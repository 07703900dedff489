// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw;

/**
 * A container that may take the input meant for one of its children.
 */
public interface LwComposite {

	/** True when the input for the given child goes to this container instead. */
	boolean catchInput(LwComponent child);
}
