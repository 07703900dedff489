package org.solvelin.mobile.core.concepts;

import org.solvelin.mobile.core.interfaces.ISolveLinMouseEvent;

/**
 * A mouse event on the map as functionalities receive it: X/Y on the map control, AbsX/AbsY on
 * the window.
 */
public class SolveLinMouseEvent implements ISolveLinMouseEvent {

	private int absX, absY, clickCount, mask, x, y, id;

	public int getAbsX() {
		return absX;
	}

	public int getAbsY() {
		return absY;
	}

	public int getClickCount() {
		return clickCount;
	}

	public int getMask() {
		return mask;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getID() {
		return id;
	}

	public void setAbsX(int absX) {
		this.absX = absX;
	}

	public void setAbsY(int absY) {
		this.absY = absY;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	public void setMask(int mask) {
		this.mask = mask;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setID(int id) {
		this.id = id;
	}
}
