// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.event;

/**
 * Key events; the focus owner gets them by implementing this interface.
 */
public interface LwKeyListener {

	void keyPressed(LwKeyEvent e);

	void keyReleased(LwKeyEvent e);

	void keyTyped(LwKeyEvent e);
}
