// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.event;

/**
 * A container implementing this gets the input events of its descendants.
 */
public interface LwChildrenListener {

	void childPerformed(LwVCLEvent e);
}
