// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.event;

/**
 * Focus changes; a component gets them by implementing this interface.
 */
public interface LwFocusListener {

	void focusGained(LwVCLEvent e);

	void focusLost(LwVCLEvent e);
}
