// Stand-in for the LwVCL lightweight GUI toolkit, written from the calls this program makes to it.
package org.zaval.lw.event;

import org.zaval.lw.LwComponent;

/**
 * A key event sent to the focus owner; key codes are the AWT ones.
 */
public class LwKeyEvent extends LwVCLEvent {

	public static final int KEY_TYPED = 512;
	public static final int KEY_PRESSED = 1024;
	public static final int KEY_RELEASED = 2048;

	private int keyCode, mask;
	private char ch;

	public LwKeyEvent(LwComponent src, int id, int keyCode, char ch, int mask) {
		super(src, id);
		this.keyCode = keyCode;
		this.ch = ch;
		this.mask = mask;
	}

	public int getKeyCode() {
		return keyCode;
	}

	public char getKeyChar() {
		return ch;
	}

	public int getMask() {
		return mask;
	}

	public LwComponent getLwComponent() {
		return (LwComponent) getSource();
	}
}
