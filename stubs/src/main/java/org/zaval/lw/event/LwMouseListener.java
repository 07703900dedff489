// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.event;

/**
 * Mouse events; a component gets them by implementing this interface.
 */
public interface LwMouseListener {

	void mouseClicked(LwMouseEvent e);

	void mouseEntered(LwMouseEvent e);

	void mouseExited(LwMouseEvent e);

	void mousePressed(LwMouseEvent e);

	void mouseReleased(LwMouseEvent e);
}
