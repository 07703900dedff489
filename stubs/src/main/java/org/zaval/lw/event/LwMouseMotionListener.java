// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.event;

/**
 * Mouse drags and moves; a component gets them by implementing this interface.
 */
public interface LwMouseMotionListener {

	void startDragged(LwMouseEvent e);

	void endDragged(LwMouseEvent e);

	void mouseDragged(LwMouseEvent e);

	void mouseMoved(LwMouseEvent e);
}
