// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.event;

/**
 * A mouse event; x and y are relative to the component it is sent to.
 */
public class LwMouseEvent extends LwVCLEvent {

	public static final int MOUSE_CLICKED = 1;
	public static final int MOUSE_PRESSED = 2;
	public static final int MOUSE_RELEASED = 4;
	public static final int MOUSE_ENTERED = 8;
	public static final int MOUSE_EXITED = 16;
	public static final int START_DRAGGED = 32;
	public static final int MOUSE_DRAGGED = 64;
	public static final int END_DRAGGED = 128;
	public static final int MOUSE_MOVED = 256;

	private int x, y, mask, clickCount;

	public LwMouseEvent(Object src, int id, int x, int y, int mask, int clickCount) {
		super(src, id);
		this.x = x;
		this.y = y;
		this.mask = mask;
		this.clickCount = clickCount;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/** The AWT modifiers of the event. */
	public int getMask() {
		return mask;
	}

	public int getClickCount() {
		return clickCount;
	}
}
