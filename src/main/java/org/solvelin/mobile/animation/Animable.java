package org.solvelin.mobile.animation;

/**
 * Something the Animator moves: it receives each step of the change of one of its properties.
 */
public interface Animable {

	public void set(int property, int value);

}
